/*
 * Draws a texture onto a full-screen rectangle through a GlProgram, supplying the rectangle's
 * vertex and texture-coordinate data together with a model-view-projection matrix that starts as
 * identity.
 */
package com.netease.livestreamingFilter.texture;

import android.opengl.Matrix;

/**
 * Facade of GL drawing.
 * Manages rendering program and raw preset ModelViewProjection, Texture coordinate matrices.
 */

public class TextureDrawer {

    private GlProgram program;

    private final Drawable2d quad = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);

    /**
     * Public and identity by default, so callers may change the transform that every draw uses.
     */
    public final float[] matrix = new float[16];

    public TextureDrawer(GlProgram program) {
        this.program = program;
        Matrix.setIdentityM(matrix, 0);
    }

    public void release(boolean doEglCleanup) {
        if (program != null) {
            // With false the program object is dropped without its own release being called.
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }

    public GlProgram getProgram() {
        return program;
    }

    public void setProgram(GlProgram program) {
        // The replaced program is released before the new one is stored.
        this.program.release();
        this.program = program;
    }

    public int getTextureId() {
        return program.createTexture();
    }

    public void draw(int texId, float[] texMatrix) {
        program.draw(
                matrix, quad.getVertexArray(), 0,
                quad.getVertexCount(), quad.getCoordsPerVertex(),
                quad.getVertexStride(), texMatrix,
                quad.getTexCoordArray(), texId,
                quad.getTexCoordStride()
        );
    }
}
