// Ripple vertex shader: each drop (x, y in mesh cells, amplitude, spread) shifts the texture
// coordinates of the mesh around a ring that spreads out from it.
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
uniform vec2 res;
uniform vec4 u_Drops[10];
varying vec4 v_color;
varying vec2 v_texCoords;

void main() {
    vec2 offset = vec2(0.0);
    vec2 cell = a_texCoord0 * vec2(51.0, 51.0 * res.y / res.x);
    for (int i = 0; i < 10; i++) {
        vec4 drop = u_Drops[i];
        if (drop.x >= 0.0) {
            vec2 d = cell - drop.xy;
            float dist = length(d);
            float wave = drop.z * sin(dist - drop.w) * exp(-abs(dist - drop.w));
            offset += dist > 0.0 ? normalize(d) * wave / res : vec2(0.0);
        }
    }
    v_color = a_color;
    v_texCoords = a_texCoord0 + offset;
    gl_Position = u_projTrans * a_position;
}
