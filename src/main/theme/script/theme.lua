-- The bundled theme's script: a touch on the star, or the message "chime", plays the tick sound.
local JoySoundFacade = luajava.bindClass("com.ralvavex.screen.sound.JoySoundFacade")

function onTouch(actor, action, code, pointer, x, y, dx, dy, hits)
  if actor == "star" and action == "down" then
    JoySoundFacade:PlaySounds("tick.wav", false, 1, 0)
  end
end

function chime()
  JoySoundFacade:PlaySounds("tick.wav", false, 1, 0)
end
