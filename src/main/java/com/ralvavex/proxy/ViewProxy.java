/*
 * Static entry point that builds one Android engine application running JoyGame, hands its GL view
 * to the host and forwards lifecycle calls to it. The first getView creates the application, the
 * host context and a timer that ticks every second. Later calls, while hostContext is set, reuse
 * the existing view and only change its surface format and the observer. Pause(true) drops that
 * state, so the next getView builds everything again. Destroy(true) blocks until a
 * LifecycleSyncListener's dispose sets the shared flag.
 */
package com.ralvavex.proxy;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.backends.android.AndroidApplication;
import com.ralvavex.engine.backends.android.AndroidApplicationConfiguration;
import com.ralvavex.engine.backends.android.AndroidGraphics;
import com.ralvavex.screen.JoyConfig;
import com.ralvavex.screen.JoyGame;
import com.ralvavex.screen.JoySysCallObserver;

import java.util.Timer;
import java.util.TimerTask;

public class ViewProxy {
	
	static AndroidApplication application = null;
	private static Timer timer = null;
	private static Context hostContext = null;
	
	/**
	 * Monitor and flag shared with LifecycleSyncListener: its dispose sets destroy under synch and
	 * notifies; Destroy(true) waits on synch until destroy is true.
	 */
	static Object synch = new Object();
	static boolean destroy = false;
	
	/**
	 * Tears nothing down directly; it only marks JoyGame to rebuild its scene on its next render.
	 */
	public static void Destroy()
	{
		JoyGame.GetInstance().setNeedReload(true);
	}
	
	public static void Destroy(boolean wait)
	{
		if (wait) {
			long time = System.currentTimeMillis();
			
			// The listener is registered before doOnResume so it is in place for the lifecycle
			// calls that follow; its dispose hook is what ends the wait below.
			application.addLifecycleListener(new LifecycleSyncListener());
			
			application.doOnResume();
			
			synchronized(synch)
			{
				// The loop guards against spurious wakeups; an interrupt is logged and the wait
				// goes on, so this returns only once destroy is set.
				while (!destroy) {
					try {
						synch.wait();
					} catch (InterruptedException e) {
						Gdx.app.log("ViewProxy", "waiting for pause synchronization failed!");
					}
				}
				long now = System.currentTimeMillis();
				Gdx.app.log("ViewProxy", "destroy use " + (now - time) + "ms");
			}
		}
		else {
			JoyGame.GetInstance().setNeedReload(true);
		}
	}
	
	public static void Pause(boolean remove)
	{
		// On remove the application, the host context and the tick timer are let go even when
		// already gone, so Pause(true) is safe to repeat and the next getView builds the engine anew.
		if (application != null) {
			application.doOnPause(remove);
		}
		if (remove) {
			application = null;
			hostContext = null;
			if (timer != null) {
				timer.cancel();
			}
		}
	}
	
	public static void Resume()
	{
		if (application != null) {
			application.doOnResume();
		}
	}
	
	/**
	 * Runs a TimerTickTask at once and then every 1000 ms; timer must already be assigned.
	 */
	private static void StartTimerTick()
	{
		TimerTask task = new TimerTickTask();
		timer.schedule(task, 0, 1000);
	}
	
	public static View getView(Context context, Context resContext, Context host, JoySysCallObserver observer)
	{
		JoyConfig.isOld = observer.isThemeOld();
		// hostContext is set only after an earlier build and before Pause(true), so the existing
		// view is returned with its surface format switched to match the observer's translucency.
		if (hostContext != null) {
			View view = ((AndroidGraphics)application.getGraphics()).getView();
			GLSurfaceView glView = (GLSurfaceView) view;
			boolean translucent = observer.isThemeTranslucent();
			
			if (translucent) {
				glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			}
			else {
				glView.getHolder().setFormat(PixelFormat.OPAQUE);
			}
			
			JoyGame.GetInstance().setObserver(observer);
			
			return ((AndroidGraphics)application.getGraphics()).getView();
		}
		
		timer = new Timer();
		hostContext = host;
		JoyGame.GetInstance().setObserver(observer);
		
		StartTimerTick();
		
		try {
			// A non-null resource context makes JoyConfig read resources from a pack through that
			// context's assets; any exception here is swallowed and the defaults stay.
			if (resContext != null) {
				JoyConfig.readFromPack = true;
				JoyConfig.resPath = "";
				JoyConfig.resPack = "out.dll";
				JoyConfig.androidAsset = resContext.getAssets();
			}
		} catch (Exception e) {
		}
		
		application = new AndroidApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		
		config.useGL20=true;
		// 8 bits for each of red, green, blue and alpha.
		config.r = config.g = config.b= 8 ;
		config.a= 8 ;
		config.isTranslucent = observer.isThemeTranslucent();
		
		// This overload passes both the host and the extra context to initialize; the
		// three-argument overload passes only the host.
		application.initialize(JoyGame.GetInstance(), config, hostContext, context);
	
		return ((AndroidGraphics)application.getGraphics()).getView();
	}
	
	public static View getView(Context host, Context context, JoySysCallObserver observer)
	{
		// Unlike the four-argument overload, a failure while reading the theme age falls back to
		// false.
		try {
			JoyConfig.isOld = observer.isThemeOld();
		} catch (Exception e) {
			JoyConfig.isOld = false;
		}
		if (hostContext != null) {
			
			View view = ((AndroidGraphics)application.getGraphics()).getView();
			GLSurfaceView glView = (GLSurfaceView) view;
			boolean translucent = observer.isThemeTranslucent();
			
			if (translucent) {
				glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			}
			else {
				glView.getHolder().setFormat(PixelFormat.OPAQUE);
			}
			
			JoyGame.GetInstance().setObserver(observer);
			
			return ((AndroidGraphics)application.getGraphics()).getView();
		}
			
		timer = new Timer();
		hostContext = host;
		JoyGame.GetInstance().setObserver(observer);
	
		StartTimerTick();
		
		try {
			if (context != null) {
				JoyConfig.readFromPack = true;
				JoyConfig.resPath = "";
				JoyConfig.resPack = "out.dll";
				JoyConfig.androidAsset = context.getAssets();
			}
		} catch (Exception e) {
		}
		
		application = new AndroidApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		
		config.useGL20=true;
		config.r = config.g = config.b= 8 ;
		config.a= 8 ;
		config.isTranslucent = observer.isThemeTranslucent();
		
		application.initialize(JoyGame.GetInstance(), config, hostContext);
	
		return ((AndroidGraphics)application.getGraphics()).getView();
	}
	
	public static void postMessage(String message)
	{
		JoyGame.GetInstance().postMessage(message);
	}
	
	/**
	 * Cancels the current timer and starts ticking again on a new one, with the first tick at
	 * once.
	 */
	public static void updateTimer()
	{
		timer.cancel();
		timer = new Timer();
		
		StartTimerTick();
	}
	
	
}
