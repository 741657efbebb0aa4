package com.torsatix.ark;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import com.torsatix.util.LogUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL surface. The engine draws through the renderer below and reads its files through
 * mAssets; its loader threads get contexts shared with the view's one from ContextFactoryInst.
 */
public class GL2JNIView extends GLSurfaceView {
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	public static AssetManager mAssets;

	public ContextFactory ContextFactoryInst = new ContextFactory();

	public GL2JNIView(Context context) {
		super(context);
		mAssets = context.getAssets();
		setEGLContextFactory(ContextFactoryInst);
		setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		setRenderer(new Renderer());
	}

	@Override
	public void onPause() {
		super.onPause();
		GL2JNILib.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		GL2JNILib.resume();
	}

	/**
	 * Keeps the display, config and context it made, so that contexts sharing the view's one can
	 * be made, made current on a small pbuffer and destroyed from the engine's other threads.
	 */
	public static class ContextFactory implements GLSurfaceView.EGLContextFactory {
		private static final int[] CONTEXT_ATTRIBS = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
		private EGL10 mEgl;
		private EGLDisplay mDisplay;
		private EGLConfig mConfig;
		private EGLContext mContext;

		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
			mEgl = egl;
			mDisplay = display;
			mConfig = config;
			mContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, CONTEXT_ATTRIBS);
			return mContext;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
			mContext = null;
		}

		public EGLContext CreateSharedContext() {
			if (mContext == null) {
				return null;
			}
			return mEgl.eglCreateContext(mDisplay, mConfig, mContext, CONTEXT_ATTRIBS);
		}

		public void SetSharedContext(EGLContext context) {
			if (mContext == null) {
				return;
			}
			int[] attribs = {EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE};
			EGLSurface surface = mEgl.eglCreatePbufferSurface(mDisplay, mConfig, attribs);
			if (!mEgl.eglMakeCurrent(mDisplay, surface, surface, context)) {
				LogUtil.w("eglMakeCurrent failed: " + mEgl.eglGetError());
			}
		}

		public void DestroySharedContext(EGLContext context) {
			if (mContext == null) {
				return;
			}
			mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroyContext(mDisplay, context);
		}
	}

	private static class Renderer implements GLSurfaceView.Renderer {
		public void onDrawFrame(GL10 gl) {
			GL2JNILib.step();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			GL2JNILib.init(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}
	}
}
