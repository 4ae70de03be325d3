/*
 * On dispose it sets ViewProxy.destroy and wakes threads waiting on ViewProxy.synch; on resume it
 * calls ViewProxy.Pause(true).
 */
package com.ralvavex.proxy;

import com.ralvavex.engine.LifecycleListener;

class LifecycleSyncListener implements LifecycleListener {

	@Override
	public void dispose() {
		synchronized(ViewProxy.synch)
		{
			ViewProxy.destroy = true;
			ViewProxy.synch.notifyAll();
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		ViewProxy.Pause(true);
	}	
}
