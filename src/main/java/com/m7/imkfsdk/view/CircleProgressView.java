/*
 * Draws a translucent rounded-rectangle overlay with a hole cut out along the swept angle, and the
 * hole grows as progress rises. Attributes supply the progress, corner radius, start angle and
 * fill colour. onSizeChanged derives the centre, a radius that reaches the corners, the arc bounds
 * and the rounded clip. onDraw clips to the rounded rectangle, removes the swept shape and fills
 * what remains, so it relies on the geometry set in onSizeChanged.
 */
package com.m7.imkfsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.m7.imkfsdk.R;

/**
 * 带圆角的扇形进度view
 */
public class CircleProgressView extends View {

    /**
     * Degrees in half a turn; angles are multiplied by PI over this to get radians.
     */
    public static final int HALF_CIRCLE_DEGREES = 180;
    // 绘制的扇形进度，0-100
    private int progress;
    // 圆的半径
    private float radius;
    // view的圆角
    private int cornerRadius;
    // 起始角度
    private int startAngle;

    // 圆心点
    private PointF centerPoint;
    // 起始点
    private PointF startPoint;
    private int viewWidth;
    private int viewHeight;
    private RectF contentRect;

    // 截取view形状的path
    private Path clipPath = new Path();
    // 扇形绘制的时候使用到的区域
    private RectF arcRect;
    // 扇形区域的path
    private Path sweepPath = new Path();

    private Paint paint = new Paint();
    private int backgroundColor;

    public CircleProgressView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The argument is the end angle in degrees, not the sweep; the arc sweeps from startAngle by
     * the difference. The path joins a triangle from the centre to the start and end points on the
     * circle with that arc, and onDraw removes the result from the overlay. With the default start
     * of 315 and progress 25, the end angle is 405 and the arc sweeps 90 degrees.
     */
    private Path createSweepPath(float sweepAngle) {
        // 扇形区域的path
        sweepPath.reset();
        sweepPath.moveTo(centerPoint.x, centerPoint.y);
        sweepPath.lineTo(startPoint.x, startPoint.y);
        sweepPath.lineTo((float) (centerPoint.x + radius * Math.cos(sweepAngle * Math.PI / HALF_CIRCLE_DEGREES)),
                (float) (centerPoint.y + radius * Math.sin(sweepAngle * Math.PI / HALF_CIRCLE_DEGREES)));
        sweepPath.close();
        // 绘制进度
        sweepPath.addArc(arcRect, startAngle, sweepAngle - startAngle);
        return sweepPath;
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        progress = typedArray.getInt(R.styleable.CircleProgress_circleProgress, 0);
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleProgress_circleCorner, 0);
        // Angles follow Canvas: 0 points right and they grow clockwise, so the default 315 is up
        // and to the right.
        startAngle = typedArray.getInt(R.styleable.CircleProgress_startAngle, 315);
        backgroundColor = typedArray.getColor(R.styleable.CircleProgress_backgroundColor,
                Color.argb(90, 90, 90, 90));
        typedArray.recycle();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saving first lets restore drop both clips, so they do not carry over to later drawing.
        // Progress 0 removes nothing and 100 removes a full turn.
        canvas.save();
        // 开始裁剪
        canvas.clipPath(clipPath);
        // 截图掉扇形区域，显示剩余区域
        canvas.clipPath(createSweepPath(startAngle + (360 * progress) / 100f),
                Region.Op.DIFFERENCE);
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Halves of the padded content area; the radius is half its diagonal so the circle reaches
        // every corner, e.g. 100x60 content gives halves 50 and 30 and a radius of about 58.3.
        float halfWidth = (viewWidth - getPaddingStart() - getPaddingEnd()) / 2.0f;
        float halfHeight = (viewHeight - getPaddingTop() - getPaddingBottom()) / 2.0f;
        // 求出对角线的长度
        radius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);

        // 圆心点
        centerPoint = new PointF(halfWidth + getPaddingStart(), halfHeight + getPaddingTop());
        // 起始点
        startPoint = new PointF(
                (float) (centerPoint.x + radius * Math.cos(startAngle * Math.PI / HALF_CIRCLE_DEGREES)),
                (float) (centerPoint.y + radius * Math.sin(startAngle * Math.PI / HALF_CIRCLE_DEGREES)));

        // 原始view的区域
        contentRect = new RectF(getPaddingStart(),
                getPaddingTop(),
                viewWidth - getPaddingEnd(),
                viewHeight - getPaddingBottom());
        // 扇形的rect
        arcRect = new RectF(centerPoint.x - radius,
                centerPoint.y - radius,
                centerPoint.x + radius,
                centerPoint.y + radius);
        // 将view设置为圆角
        clipPath.reset();
        // Clockwise rounded rectangle matching contentRect, the first clip that onDraw applies.
        clipPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public void setProgress(int progress) {
        // Redraws with the new value, which is not range-checked here or in onDraw.
        this.progress = progress;
        invalidate();
    }

}
