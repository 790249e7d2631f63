/*
 * Draws an animated fan of fifteen sine-shaped lines across the lower part of the view, plus
 * optional centred hint text, and lets callers drive their height through setVolume. setVolume
 * turns a volume into a target amplitude and schedules a redraw. Each onDraw then calls
 * updateAmplitude, which advances the phase and moves the amplitude toward the target or back
 * down, but only when more than 100 ms have passed since the last update. The paths are then
 * rebuilt and stroked. The view schedules no frames of its own, so the waves move only while
 * callers keep triggering redraws, and GONE stops all drawing.
 */
package com.norvanex.modulefunc.views.yuyin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.norvanex2.modulefunc.R;

import java.util.ArrayList;

public class RecordViewOnly extends View {

    private final String logTag = "RecordView";
    private Context context;
    private boolean hidden;

    /**
     * 采样个数
     */
    private int sampleCount = 9;
    /**
     * 上一次更新波形的时间
     */
    private long lastUpdateTime = 0;

    /**
     * 更新波形的时间间隔
     */
    private int updateInterval = 100;

    /**
     * 波形的相位
     */
    private float phase = 0;

    /**
     * 帮助文字
     */
    private String hintText = "";
    /**
     * 帮助文字的大小
     */
    private float hintTextSize;

    /**
     * 波形振幅的缩放倍数
     */
    private float amplitudeScale = 1.0f;

    /**
     * 波形的振幅
     */
    private float amplitude = 10;

    /**
     *波形间的间隔
     */
    private int waveSpacing = 10;

    /**
     *波形每一根线的宽度
     */
    private int waveWidth = 5;
    /**
     * 波形绘制时考虑到性能，每step个像素点为一组
     */
    private int step = 1;

    /**
     * 目标波形振幅，用于做动画
     */
    private float targetAmplitude = 1;

    /**
     * 提前设置的一个音量最大值
     */
    private float maxVolume = 100;

    /*
     *音量是否上升
     * */
    private boolean rising = false;

    /*
     *用户选择的音量灵敏度
     * */
    private int sensitivity = 4;
    /**
     * 波形画笔
     */
    private Paint paint;

    /**
     * 波形Path
     */
    private ArrayList<Path> wavePaths;

    private int middleLineColor;
    private final TypedArray attributes;
    private boolean enabled = true;

    public RecordViewOnly(Context context) {
        this(context, null);
    }

    public RecordViewOnly(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initAttributes must run between obtaining and recycling this array; after the recycle
        // the attributes field must not be read again.
        attributes = this.context.obtainStyledAttributes(attrs, R.styleable.recordView);
        initAttributes();
        attributes.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * dp转px的方法
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5, truncated to 23 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 绘制帮助文字
     *
     * @param canvas 画布
     */
    private void drawHint(Canvas canvas) {
        if (hintText == null || hintText.equals("")) {
            Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            hintPaint.setTextSize(dpToPx(context, hintTextSize));
            hintPaint.setColor(context.getResources().getColor(R.color.RoundHintTextColor));
            return;
        }
        Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setTextSize(dpToPx(context, hintTextSize));
        hintPaint.setColor(context.getResources().getColor(R.color.RoundHintTextColor));
        // 设置为居中
        hintPaint.setTextAlign(Paint.Align.CENTER);
        // Horizontally centred, with the baseline 50 px below the vertical middle.
        canvas.drawText(hintText, getWidth() / 2, (getHeight() / 2) + 50, hintPaint);
    }

    /**
     * 绘制音频波形
     *
     * @param canvas 画布
     */
    private void drawWaves(Canvas canvas) {
        updateAmplitude();

        paint.setColor(middleLineColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
        canvas.save();
        // The waves sit on a baseline three quarters of the way down and span from five sixths of
        // the width back to one sixth, drawn right to left in step-pixel increments.
        int mid = 3 * getHeight() / 4;

        for (int i = 0; i < wavePaths.size(); i++) {
            wavePaths.get(i).reset();
            wavePaths.get(i).moveTo(5 * getWidth() / 6, 3 * getHeight() / 4);
        }
        for (float x = 5 * getWidth() / 6 - 1; x >= getWidth() / 6; x = x - step) {
            float xFinal = x - getWidth() / 6;
            // Envelope 5A·t·(1 − 1.5t) with t = xFinal / width, which is 0 at both ends of the
            // span (t = 0 and t = 2/3) and peaks at t = 1/3 with 5A/6; for an amplitude of 60 the
            // middle of the wave reaches 50 px.
            amplitudeScale = amplitude * 5 * xFinal / getWidth() - amplitude * 5 * xFinal / getWidth() * xFinal / getWidth() * 6 / 4;
            for (int i = 1; i <= wavePaths.size(); i++) {
                // Each line is shifted by 1.22 to the power of its index before the
                // degree-to-radian conversion, from about 1.2 for the first line to about 19.7 for
                // the fifteenth, so the lines spread apart instead of overlapping.
                double xFinalFinal = xFinal - Math.pow(1.22, i);
               float y = amplitudeScale * (float) Math.sin(xFinalFinal * Math.PI / 180 - phase);
                    // The vertical factor (2i − 15) / 15 runs from −13/15 for the first line to 1
                    // for the last, so the early lines are flipped, flattened copies of the last.
                    wavePaths.get(i - 1).lineTo(x, 2* i * y / wavePaths.size() - 15 * y / wavePaths.size() + mid);
            }
        }
        for (int i = 0; i < wavePaths.size(); i++) {
            if (i == wavePaths.size() - 1) {
                paint.setAlpha(255);
            } else {
                // In integer maths 130·i/15 gives 0 for the first path, 8 for the second and up to
                // 112 for the fourteenth; only the last is fully opaque.
                paint.setAlpha((130 * i) / wavePaths.size());
            }
            // Any path left at alpha 0, here only the first, is skipped rather than stroked.
            if (paint.getAlpha() > 0) {
                canvas.drawPath(wavePaths.get(i), paint);
            }
        }

        canvas.restore();
    }

    /**
     * 初始化所有属性
     */
    private void initAttributes() {


        hintText = attributes.getString(R.styleable.recordView_hintText);
        // 文字大小，默认15
        hintTextSize = attributes.getDimension(R.styleable.recordView_hintTextSize, 15);

        middleLineColor = attributes.getColor(R.styleable.recordView_middleLineColor, getResources().getColor(R.color.RoundFillColor));

        // Fifteen reusable paths; drawWaves resets and refills each one per frame, and its height
        // and alpha formulas divide by this count.
        wavePaths = new ArrayList<>(15);
        for (int i = 0; i < 15; i++) {
            wavePaths.add(new Path());
        }
    }

    /**
     * 更新波形振幅，形成波浪动画
     */
    private void updateAmplitude() {
        //如果是初次调用，则用当前时间来表示现在
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
            phase += 5;
        } else {
            long currentTime = System.currentTimeMillis();
            // 如果不是初次调用，且距离上次调用此方法在更新间隔之内，就放弃本次调用
            if (currentTime - lastUpdateTime > updateInterval) {
                lastUpdateTime = System.currentTimeMillis();
                phase += 5;
            } else {
                return;
            }
        }
        // The first time this test fails, rising is cleared, so the amplitude keeps falling until
        // setVolume sets rising again, even if the target is still above it.
        if (amplitude < targetAmplitude && rising == true) {
            // 每次增加波形振幅为控件高度的1/30(如果还没有达到指定振幅的话)
            amplitude += getHeight() / 30;
        } else {
            rising = false;
            // 减小波形振幅，最小为10
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < getHeight() / 30) {
                // Heights are integer-divided: for a height of 900, an amplitude of 25 drops by 15
                // to 10 and one of 40 drops by 30 to 10, after which it is held at 10.
                amplitude -= (getHeight() / 60);
            } else {
                amplitude -= (getHeight() / 30);
            }
        }
    }

    /**
     * 测量控件尺寸
     *
     * @param measureSpec int
     * @return int
     */
    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        // Without an exact size the view asks for 500 px, reduced to fit an AT_MOST limit.
        if (mode == MeasureSpec.EXACTLY) {
            result = MeasureSpec.getSize(measureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            int specSize = MeasureSpec.getSize(measureSpec);
            result = Math.min(500, specSize);
        } else {
            result = 500;
        }
        return result;
    }

    public String getHintText() {
        return hintText;
    }

    /**
     * @param hintText The hint text to set
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    /**
     * Set recording model.
     *
     * @param model int
     */
    public void setModel(int model) {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hidden) {
            return;
        }
        drawHint(canvas);
        drawWaves(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE leaves hidden false; only GONE makes onDraw return early.
        hidden = (visibility == GONE);
    }

    /**
     * 算出基于最大振幅的实时波浪振幅，然后刷新界面
     */
    public void setVolume(int value) {

        // Values above 100 are divided by 100 in integer maths and then scaled by 2/5: 2500
        // becomes 25, then 50, then 10.
        if (value > 100)
            value = value / 100;

        value = value * 2;
        value = value / 5;

        if (!enabled) {
            return;
        }

        //如果当前音量大于最大音量的基础上
        if (value > (maxVolume * sensitivity) / 30) {
            // With maxVolume 100 and sensitivity 4 the threshold is about 13.3. A scaled value of
            // 16 (raw 40) sets a target of height × 16 / 3 / 100, which is 16 px for a height of
            // 300. Smaller values leave the target and rising unchanged.
            rising = true;
            targetAmplitude = getHeight() * value / 3 / maxVolume;
            StringBuilder s = new StringBuilder();
            s.append("targetVolume: ").append(targetAmplitude);
        }

        postInvalidate();
    }
}
