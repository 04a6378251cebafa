// Stand-in for Minecraft's main render target: the last frame, GUI included.
package com.mojang.blaze3d.pipeline;

import game.Canvas;

public class RenderTarget {
    public final Canvas frame;

    public RenderTarget(Canvas frame) { this.frame = frame; }
}
