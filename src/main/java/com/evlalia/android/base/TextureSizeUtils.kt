/*
 * Finds the largest texture size the device's OpenGL ES reports, using a temporary EGL context,
 * and caches the answer for the process. clampSize uses that limit to scale image dimensions down.
 * The first call to either public method therefore pays for initializing EGL and for creating and
 * destroying a pbuffer surface and context.
 */
package com.evlalia.android.base

import android.opengl.EGL14
import android.opengl.GLES10
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

object TextureSizeUtils {
    private var cachedMaxTextureSize: Int? = null

    @JvmStatic
    fun getMaxTextureSize(): Int {
        cachedMaxTextureSize?.let { return it }
        // Whatever the query returns is cached, including the fallback value when no EGL config
        // matches.
        return queryMaxTextureSize().also { cachedMaxTextureSize = it }
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE through a temporary pbuffer context; 240 when no EGL config matches.
     */
    private fun queryMaxTextureSize(): Int {
        val egl = EGLContext.getEGL() as EGL10
        val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)

        val version = IntArray(2)
        egl.eglInitialize(display, version)

        // Asks for an RGB, pbuffer-capable config at level 0; only one matching config is
        // requested.
        val configAttr = intArrayOf(
            EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
            EGL10.EGL_LEVEL, 0,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
            EGL10.EGL_NONE
        )

        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfig = IntArray(1)
        egl.eglChooseConfig(display, configAttr, configs, 1, numConfig)
        if (numConfig[0] == 0) {
            egl.eglTerminate(display)
            return 240
        }

        val config = configs[0]
        // The small pbuffer exists only so the context can be made current, because glGetIntegerv
        // needs a current context.
        val surfaceAttr = intArrayOf(EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE)
        val surface = egl.eglCreatePbufferSurface(display, config, surfaceAttr)

        // Client version 1 matches the GLES10 query made below.
        val contextAttrs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE)
        val context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrs)
        egl.eglMakeCurrent(display, surface, surface, context)

        val maxSize = IntArray(1)
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)

        // The context is released from the thread before the surface and context are destroyed and
        // the display is terminated.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        egl.eglDestroySurface(display, surface)
        egl.eglDestroyContext(display, context)
        egl.eglTerminate(display)

        return maxSize[0]
    }

    /**
     * Limits the height to the max texture size, scaling the width by the same ratio.
     */
    @JvmStatic
    fun clampSize(params: IntArray): IntArray {
        val max = getMaxTextureSize()
        var w = params[0]
        var h = params[1]
        // The clone leaves the caller's array untouched, and any elements past the first two are
        // copied unchanged.
        val newSize = params.clone()
        // Only the height is checked. For example, with a limit of 4096, 3000x8192 becomes
        // 1500x4096, while a too-wide but short size is returned as is.
        if (h > max) {
            w = (w * (max.toFloat() / h)).toInt()
            h = max
            newSize[0] = w
            newSize[1] = h
        }
        return newSize
    }
}
