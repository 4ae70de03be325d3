-- Test theme script: records what the scene calls in `calls`, and plays a sound when the star is touched.
calls = {}

local function record(text)
  calls[#calls + 1] = text
end

function initData()
  record("initData")
end

function onSceneInit()
  record("scene_init")
end

function onEffectStart(actor, effect)
  record("start " .. actor .. " " .. effect)
end

function onEffectEnd(actor, effect)
  record("end " .. actor .. " " .. effect)
end

function onTouch(actor, action, code, pointer, x, y, dx, dy, hits)
  record("touch " .. actor .. " " .. action .. " " .. math.floor(x) .. "," .. math.floor(y) .. " " .. hits)
  if actor == "star" and action == "down" then
    luajava.bindClass("com.ralvavex.screen.sound.JoySoundFacade"):PlaySounds("tick.wav", false, 1, 0)
  end
  if actor == "glow" then
    error("a failing touch handler")
  end
end

function hello()
  record("hello")
end

function bye()
  record("bye")
end
