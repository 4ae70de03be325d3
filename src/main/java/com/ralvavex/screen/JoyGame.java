/*
 * Application listener that owns the scene, the input processor, a shared sprite batch and shape
 * renderer, and a synchronized queue of string messages. create builds the renderers and the input
 * processor, then the scene. Each render first rebuilds the scene if a reload was requested. It
 * then drains the queue into the scene and draws. After the first frame following a build, it
 * tells the observer loading is done. pause and resume post a message and forward the call to the
 * scene.
 */
package com.ralvavex.screen;

import com.ralvavex.engine.ApplicationAdapter;
import com.ralvavex.engine.Gdx;
import com.ralvavex.engine.graphics.FPSLogger;
import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.engine.graphics.glutils.ShapeRenderer;
import com.ralvavex.screen.debug.JoyDebug;
import com.ralvavex.screen.util.JoyMessage;
import com.ralvavex.screen.util.LockStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JoyGame extends ApplicationAdapter
{
	private static final String TAG = "JoyGame";
	
	private JoyScene mJoyScene;
	
	private JoyInputPorcessor mInputPorcessor;
	
	private List<JoyMessage> mMessages;
	
	private boolean mNeedReload;
	
	private static JoyGame mInstance = null;
	
	private LockStatus mStatus;
	
	private FPSLogger  mLogger;
	
	private SpriteBatch mBatch;
	
	private ShapeRenderer mRenderer;
	
	private JoySysCallObserver mObserver;
	
	private boolean isLoading;
	
	private JoyGame()
	{
		mJoyScene = null;
		mInputPorcessor = null;
		mMessages = Collections.synchronizedList(new ArrayList<JoyMessage>());
		mNeedReload = false;
		isLoading = false;
	}
	
	/**
	 * Returns the running engine's listener once Gdx.app is set, otherwise a lazily created
	 * instance; the cast assumes the engine's listener is a JoyGame.
	 */
	public static JoyGame GetInstance()
	{
		if (Gdx.app != null) {
			return (JoyGame) Gdx.app.getApplicationListener();
		}
		
		if (mInstance == null) {
			mInstance = new JoyGame();
		}
		return mInstance;
	}
	
	private void createScene()
	{
		// 先调用回调
		getObserver().onLoadStart();
		initGame();
		// isLoading makes the next render call onLoadFinish after the new scene has drawn a frame.
		isLoading = true;
	}
	
	/**
	 * Pending messages are dropped with the old scene so they never reach the new one.
	 */
	private void destroyScene()
	{
		mMessages.clear();
		mJoyScene.ReleaseSense();
	}
	
	private void doGameRun()
	{
		msgProcess();
		mJoyScene.DrawSense();
		mJoyScene.ShowDebug();
	}
	
	private void msgProcess()
	{
		JoyMessage msg = null;
		// Drains in arrival order; messages added by other threads during the loop are handled in
		// the same pass.
		while (!mMessages.isEmpty()) {
			msg = mMessages.remove(0);
			mJoyScene.processMsg(msg.getData());
		}
	}
	
	private void setInputPorcessor(JoyInputPorcessor input)
	{
		mInputPorcessor = input;
		Gdx.input.setInputProcessor(mInputPorcessor);
	}
	
	@Override
	public void create()
	{
		JoyDebug.log(TAG, "JoyGame Create!");
		
		JoyConfig.screenHeight = Gdx.graphics.getHeight();
		JoyConfig.screenWidth  = Gdx.graphics.getWidth();
		
		// Created once here and handed to each scene built by initGame, so a rebuilt scene reuses
		// them.
		mBatch = new SpriteBatch(30);
		mRenderer = new ShapeRenderer(100);
		
		setInputPorcessor(new JoyInputPorcessor());
		
		setLockStatus(LockStatus.RUNNING);
		
		if (JoyConfig.isDebug) {
			mLogger = new FPSLogger();
		}
		createScene();
	}
	
	@Override 
	public void dispose()
	{
		// The batch, renderer and audio are disposed only when a scene exists.
		super.dispose();
		
		mMessages.clear();
		if (mJoyScene != null) {
			mJoyScene.ReleaseSense();
			mJoyScene = null;
			mBatch.dispose();
			mRenderer.dispose();
			Gdx.audio.dispose();
		}

	}
	
	public JoyInputPorcessor getInputPorcessor()
	{ 
		return mInputPorcessor;
	} 
	
	public LockStatus getLockStatus()
	{
		return mStatus;
	}
	
	public JoySysCallObserver getObserver()
	{
		return mObserver;
	}
	
	public JoyScene getScene()
	{
		return mJoyScene;
	}
	
	public void initGame()
	{
		mJoyScene = new JoyScene();
		// 加载主题资源
		mJoyScene.initData(getObserver().getCurrentTheme(), getObserver().isThemeTranslucent(), mBatch, mRenderer);
	}
	
	@Override
	public void pause()
	{
		super.pause();
		// The pause message is handled at once, before the scene pauses, instead of waiting for a
		// render.
		setLockStatus(LockStatus.PAUSE);
		postMessage("pause");
		// 进行消息处理
		msgProcess();
		mJoyScene.pause();
	}
	
	@Override 
	public void render()
	{
		super.render();
		
		// The reload happens on the render thread, so the old scene is released and the new one
		// built between frames.
		if (mNeedReload) {
			destroyScene();
			createScene();
			mNeedReload = false;
		}		
		doGameRun();
		if (JoyConfig.isDebug) {
			mLogger.log();
		}
		// 完成加载调用回调
		if (isLoading) {
			getObserver().onLoadFinish();
			isLoading = false;
		}
	}
	
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		// Ratio of the new size to the old, e.g. 720 to 1080 wide gives ratioW 1.5; the sizes are
		// stored after the ratios are taken.
		if (width != JoyConfig.GetScreenWidth() || height != JoyConfig.GetScreenHeight()) {
			float ratioW = (float) width / JoyConfig.GetScreenWidth();
			float ratioH = (float) height / JoyConfig.GetScreenHeight();
			JoyConfig.screenWidth = width;
			JoyConfig.screenHeight = height;
			mJoyScene.resize(ratioW, ratioH);
		}
	}
	
	@Override
	public void resume()
	{
		super.resume();
		// Unlike pause, the resume message stays queued and reaches the scene on the next render.
		setLockStatus(LockStatus.RUNNING);
		postMessage("resume");
		mJoyScene.resume();
		// 调用恢复执行
		getObserver().onResumeStart();
	}
	
	public void setLockStatus(LockStatus value)
	{
		mStatus = value;
	}
	
	public void setNeedReload(boolean value)
	{
		this.mNeedReload = value;
	}
	
	public void setObserver(JoySysCallObserver value)
	{
		mObserver = value;
	}
	
	public void updateTime(int year, int month, int day, int hour, int min, int sec, int lang)
	{
		JoyScene.UpdateTime(year, month, day, hour, min, sec, lang);
	}
	
	public void postMessage(String msg)
	{
		JoyMessage message = new JoyMessage(msg);
		mMessages.add(message);
	}
	
}
