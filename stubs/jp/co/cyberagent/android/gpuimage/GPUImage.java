// Stand-in for the GPUImage renderer: draws the image on its GLSurfaceView, fitted inside the
// view, with no filter applied (filters are accepted and change nothing), and hands back the
// same, unfiltered bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImage {
	public enum ScaleType {
		CENTER_INSIDE
	}

	private static final String VERTEX_SHADER = "attribute vec4 position; attribute vec2 coord; varying vec2 v;"
			+ " void main() { gl_Position = position; v = coord; }";
	private static final String FRAGMENT_SHADER = "precision mediump float; varying vec2 v; uniform sampler2D tex;"
			+ " void main() { gl_FragColor = texture2D(tex, v); }";
	private static final float[] TEXTURE_COORDS = {0, 1, 1, 1, 0, 0, 1, 0};

	private final Context context;
	private GLSurfaceView surfaceView;
	private volatile Bitmap bitmap;

	public GPUImage(Context context) {
		this.context = context;
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		surfaceView = view;
		view.setEGLContextClientVersion(2);
		view.setRenderer(new ImageRenderer());
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/** CENTER_INSIDE is the only scale type; the renderer always fits the image inside the view. */
	public void setScaleType(ScaleType scaleType) {
	}

	public void setFilter(GPUImageFilter filter) {
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		b();
	}

	public void setImage(Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			setImage(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setImage(File file) {
		setImage(BitmapFactory.decodeFile(file.getAbsolutePath()));
	}

	/** The image as rendered, i.e. unfiltered. */
	public Bitmap c() {
		return bitmap;
	}

	/** Redraws the view. */
	public void b() {
		if (surfaceView != null) {
			surfaceView.requestRender();
		}
	}

	private class ImageRenderer implements GLSurfaceView.Renderer {
		private int program;
		private int texture;
		private Bitmap uploaded;
		private float viewRatio = 1;

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			program = GLES20.glCreateProgram();
			GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
			GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
			GLES20.glLinkProgram(program);
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			texture = textures[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			uploaded = null;
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			GLES20.glViewport(0, 0, width, height);
			viewRatio = width / (float) height;
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			GLES20.glClearColor(0, 0, 0, 1);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			Bitmap current = bitmap;
			if (current == null) {
				return;
			}
			GLES20.glUseProgram(program);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			if (current != uploaded) {
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, current, 0);
				uploaded = current;
			}
			float imageRatio = current.getWidth() / (float) current.getHeight();
			float sx = imageRatio > viewRatio ? 1 : imageRatio / viewRatio;
			float sy = imageRatio > viewRatio ? viewRatio / imageRatio : 1;
			attribute("position", new float[] {-sx, -sy, sx, -sy, -sx, sy, sx, sy});
			attribute("coord", TEXTURE_COORDS);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		}

		private void attribute(String name, float[] values) {
			FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			buffer.put(values).position(0);
			int location = GLES20.glGetAttribLocation(program, name);
			GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
			GLES20.glEnableVertexAttribArray(location);
		}

		private int shader(int type, String source) {
			int shader = GLES20.glCreateShader(type);
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			return shader;
		}
	}
}
