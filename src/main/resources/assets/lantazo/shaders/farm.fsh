#version 150

uniform sampler2D Scene;
uniform sampler2D Depth;
uniform vec2 Resolution;
uniform vec2 Origin;
uniform vec2 InvProjection;
uniform vec2 Camera;
uniform vec2 DepthProjection;
uniform float Time;
uniform float TreeRealm;

out vec4 fragColor;

void main() {
    vec2 uv = (gl_FragCoord.xy - Origin) / Resolution;
    vec3 colour = texture(Scene, uv).rgb;
    // The view direction of this pixel, so the grain stays on the world while the camera turns.
    vec2 look = Camera + atan((uv * 2.0 - 1.0) * InvProjection) * vec2(1.0, -1.0);
    float grain = fract(sin(dot(floor(look * 300.0) + floor(Time * 24.0), vec2(12.9898, 78.233))) * 43758.5453);
    colour = mix(colour, colour * vec3(0.78, 0.9, 0.72), 0.7) + (grain - 0.5) * 0.09;
    if (TreeRealm > 0.5) {
        // Depth back to distance: m32 / (ndc + m22).
        float distance = DepthProjection.y / (texture(Depth, uv).r * 2.0 - 1.0 + DepthProjection.x);
        colour = mix(colour, vec3(0.55, 0.62, 0.58), 0.85 * (1.0 - exp(-abs(distance) * 0.03)));
    }
    fragColor = vec4(colour, 1.0);
}
