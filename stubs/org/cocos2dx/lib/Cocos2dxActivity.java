/*
 * Stand-in for the cocos2d-x engine's activity, which can't be had here: it only shows the game
 * view that the subclass makes in onCreateView() as its content. The game itself is native code.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the view straight as the content, whereas cocos2d-x itself wraps it in a layout and
		// attaches its renderer.
		setContentView(onCreateView());
	}
}
