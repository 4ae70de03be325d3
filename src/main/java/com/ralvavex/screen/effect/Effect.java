/*
 * Base for screen effects, with a factory that makes an effect by name through reflection.
 */
package com.ralvavex.screen.effect;

import com.ralvavex.engine.graphics.g2d.SpriteBatch;
import com.ralvavex.screen.objects.RenderObject;
import com.ralvavex.screen.util.TouchEvent;

public abstract class Effect {

	/**
	 * The first letter is upper-cased and "Effect" is appended, so "eraser" loads
	 * com.ralvavex.screen.effect.EraserEffect through its (RenderObject, EffectListener, String)
	 * constructor. Any reflection failure yields null. An empty name throws before the try is
	 * reached.
	 */
	public static Effect createEffectfromName(String name,RenderObject target,EffectListener listener,String style){
        name = name.replaceFirst(name.substring(0,1),name.substring(0,1).toUpperCase());
		String className = Effect.class.getPackage().getName()+"."+name+"Effect";
		Effect effect = null;
		try {
			effect = (Effect) Class.forName(className).getConstructor(RenderObject.class,EffectListener.class,String.class).newInstance(target,listener,style);
		} catch (Exception e) {

		}
		return effect;
	}

	public abstract void Play(SpriteBatch spriteBatch);
	
	public abstract void onAction(TouchEvent action);
	
	public abstract void dispose();

}
