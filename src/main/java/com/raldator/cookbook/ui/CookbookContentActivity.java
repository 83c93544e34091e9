/*
 * Detail screen for one cookbook type passed in the intent extra "type". initBaseView looks up
 * rows through DBHelp twice, once with the type and once with the type plus "1". It shows the
 * first match of each as a header image and a long content image, and sizes the content view to
 * that row's wid:len ratio. GPU textures have a size limit, so getMaxTextureSize reads it through
 * a temporary EGL context, and the content bitmap is scaled down when its height exceeds that
 * limit.
 */
package com.raldator.cookbook.ui;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.raldator.cookbook.bean.DBHelp;
import com.raldator.cookbook.bean.PicBean;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import cookbook.widget.ScrollListener;
import cookbook.widget.ViewUtils;
import com.statusbar.util.WindowUtil;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class CookbookContentActivity extends BFYBaseActivity {


    public ImageView screenImage;
    public ImageView topImage;
    public ImageView contentImage;
    public ConstraintLayout contentLayout;
    public ConstraintLayout titleLayout;
    public TextView typeText;
    public ImageView backButton;
    public ScrollView scrollView;
    public List<PicBean> beans;
    public List<PicBean> relatedBeans;


    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_content_cookbook;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        typeText = findViewById(R.id.tv_type);
        backButton = findViewById(R.id.iv_back);
        screenImage = findViewById(R.id.iv_screen);
        topImage = findViewById(R.id.iv_top);
        contentImage = findViewById(R.id.iv_content);
        contentLayout = findViewById(R.id.cl_content);
        titleLayout = findViewById(R.id.cl_title);
        scrollView = findViewById(R.id.sc_content);
        ViewUtils.adaptStatusBar(this, screenImage);

        WindowUtil.setupWindow(getWindow());
        // Raising titleLayout and then screenImage keeps both drawn above the scrolling content,
        // with screenImage, raised last, on top.
        titleLayout.bringToFront();
        screenImage.bringToFront();

        typeText.setText(getIntent().getStringExtra("type"));
        // Both lookups must return at least one row: get(0) on an empty list throws
        // IndexOutOfBoundsException and the screen fails to open.
        beans = DBHelp.searchName(getIntent().getStringExtra("type"));
        relatedBeans = DBHelp.searchName(getIntent().getStringExtra("type") + "1");
        topImage.setImageBitmap(ViewUtils.loadAssetBitmap(this, beans.get(0).getPath()));

        /******bitmap超过最大纹理尺寸时缩放******/
        Bitmap bitmap = ViewUtils.loadAssetBitmap(this, relatedBeans.get(0).getPath());
        int maxTextureSize = getMaxTextureSize();
        // 0 means the size could not be read (no EGL library, or the query wrote nothing), so 4096
        // is used instead.
        if (maxTextureSize == 0) {
            maxTextureSize = 4096;//4096为默认安全的textureSize
        }
        // Scales only when the height is over the limit, keeping the aspect ratio. For example, a
        // 1080x8640 bitmap with a limit of 4096 gets newWidth 1080*4096/8640 = 512 and ends up
        // about 512x4096. The branch below derives one side from the other: wide images recompute
        // the height from newWidth, and the rest recompute the width from the limit.
        if (bitmap.getHeight() > maxTextureSize){
            int newWidth = bitmap.getWidth() * maxTextureSize / bitmap.getHeight();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // calculate the scale
            if(width > newWidth || height > maxTextureSize){
                if (width > height && width > newWidth){
                    maxTextureSize = (int)(height * ((float) newWidth / (float) width));
                }else {
                    newWidth = (int)(width * ((float) maxTextureSize / (float) height ));
                }
            }
            // Filtering smooths the downscaled image, and the scaled bitmap replaces the loaded
            // one for display.
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, maxTextureSize, true);
        }
        contentImage.setImageBitmap(bitmap);
        // ConstraintLayout ratios are width:height, so wid acts as width and len as height; wid
        // 750 and len 3000 give "750:3000", and the view keeps that shape whatever scaling was
        // applied to the bitmap.
        String ratio = relatedBeans.get(0).getWid() + ":" + relatedBeans.get(0).getLen();
        ConstraintSet set = new ConstraintSet();
        set.clone(contentLayout);
        set.setDimensionRatio(R.id.iv_content, ratio);
        set.applyTo(contentLayout);

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new ScrollListener(this));
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取 OpenGL 纹理最大尺寸
     */
    private int getMaxTextureSize(){
        // glGetIntegerv reads from the GL context that is current on this thread. From API 21 this
        // method therefore builds a throwaway context first. The one-element array starts at zero
        // and receives the result.
        int[] textureSize = new int[1];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            EGL10 egl;
            try {
                egl = (EGL10) EGLContext.getEGL();
            } catch (LinkageError e) {
                // No EGL library to link (a JVM host such as Robolectric): the size is unknown.
                return 0;
            }

            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            egl.eglInitialize(display, version);

            int[] totalConfigurations = new int[1];
            // Requests an RGB config usable for pbuffer surfaces on the main layer (EGL_LEVEL 0),
            // and keeps only the first match.
            int[] configurationSpec = new int[]{EGL10.EGL_COLOR_BUFFER_TYPE,
                    EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_NONE};
            EGLConfig[] configurations = new EGLConfig[1];
            egl.eglChooseConfig(display, configurationSpec, configurations, 1, totalConfigurations);
            EGLConfig config = configurations[0];
            int[] surfaceAttributes = new int[]{
                    EGL10.EGL_WIDTH, 64,EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE
            };
            // A 64x64 off-screen pbuffer is enough because nothing is drawn; it only gives the
            // context a surface to be made current on.
            EGLSurface surface = egl.eglCreatePbufferSurface(display, config,
                    surfaceAttributes);
            // Client version 1 requests an OpenGL ES 1 context, which matches the GLES10 call used
            // for the query.
            int[] contextAttributes = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, config,
                    EGL10.EGL_NO_CONTEXT, contextAttributes);

            egl.eglMakeCurrent(display, surface, surface, context);

            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, textureSize, 0);

            // Unbinding before destroying the surface and context, then terminating the display,
            // releases everything created above so repeated calls don't pile up EGL objects.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);

            return textureSize[0];
        } else {
            // Below API 21 the query runs on whatever context is current; if nothing is written,
            // the array's initial zero is returned and the caller falls back to 4096.
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, textureSize, 0);

        }
        return textureSize[0];
    }

    @Override
    public void initAnylayerShow() {

    }
}
