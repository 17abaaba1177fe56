/*
 * Runs a loading animation in which three squares take turns sliding around the four cells of a
 * centered 2×2 grid. onDraw sets up the grid bounds and squares lazily, paints every square,
 * advances the one square flagged as moving, then invalidates itself to produce the next frame.
 * When the moving square reaches its corner, moveSquare stops it, turns its state to the next
 * direction, and starts the square before it in the list. The empty cell therefore travels around
 * the loop down, right, up and left.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jk.module.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 方块沿正方形轨迹循环移动的加载动画
 */
public class ViewLoadingLH extends View {

    /**
     * A square's state is the direction it will move the next time it is set moving, so each leg
     * ends by advancing down → right → up → left → down.
     */
    public final int stateDown = 0;
    public final int stateRight = 1;
    public final int stateUp = 2;
    public final int stateLeft = 3;

    /**
     * Both sizes are fixed at construction, so the track size 2 * squareSize + squareSpacing
     * cannot change afterward.
     */
    public final int squareSize;
    public final int squareSpacing;

    //每帧移动的距离
    public int step;
    public RectF bounds;
    /**
     * Each square holds its top-left pixel position. The order matters, because a finished square
     * hands the motion to the entry before it and wraps from index 0 to the last.
     */
    public List<ViewLoadingLH.Square> squares;
    public int squareColor = 0xFFCED5E3;//方块颜色
    public final Paint paint = new Paint();

    public ViewLoadingLH(Context context) {
        super(context);
        squareSize = dpToPx(getContext(), 20);
        squareSpacing = dpToPx(getContext(), 5);
        // Each leg travels squareSize + squareSpacing. With the 20dp and 5dp defaults at density
        // 2, that is 50px, so step is 6 and a leg takes 9 frames before the clamp ends it.
        step = (squareSpacing + squareSize) / 8;
    }

    public ViewLoadingLH(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lhloadingview);
        // The attribute defaults (60dp and 25dp) are larger than the one-argument constructor's
        // 20dp and 5dp.
        squareSize = (int) a.getDimension(R.styleable.lhloadingview_squareWidth, dpToPx(getContext(), 60));
        squareSpacing = (int) a.getDimension(R.styleable.lhloadingview_squareSpacing, dpToPx(getContext(), 25));

        // A color of 0 from the attribute is taken as unset, so a resource id is tried next and
        // then the default gray. This means a fully transparent color cannot be chosen.
        squareColor = a.getColor(R.styleable.lhloadingview_squareColor, 0);
        if (squareColor == 0) {
            int resId = a.getResourceId(R.styleable.lhloadingview_squareColor, 0);
            squareColor = resId != 0 ? context.getResources().getColor(resId) : 0;
        }

        if (squareColor == 0) {
            squareColor = 0xFFCED5E3;
        }

        //每帧位移 = (方块宽 + 间距) / (时长秒数 * 83)，至少为1
        step = (squareSpacing + squareSize) / (int) (1.00 * a.getInt(R.styleable.lhloadingview_time, 1000) / 1000 * 83);
        // The divisor is the time attribute in seconds × 83 frames. With time 1000 and a 255px
        // leg, step is 255 / 83 = 3. The result is raised to at least 1, so squares always move.
        step = step > 0 ? step : 1;
        a.recycle();
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 20dp at density 2.625 gives 52.5 + 0.5, which is
        // 53.
        return (int) (dpValue * scale + 0.5f);
    }

    private int getDefaultWidth() {
        // This is the content size alone, with no padding added.
        return squareSize * 2 + squareSpacing;
    }

    private int getDefaultHeight() {
        return squareSize * 2 + squareSpacing;
    }

    /**
     * Advances one square by step in its state's direction. It returns early while the square is
     * short of the edge. On arrival it snaps to the edge and moves on to the hand-off below.
     */
    public final void moveSquare(final Square square, int position) {
        //向下
        if (Square.getState(square) == stateDown) {
            Square.setY(square, Square.getY(square) + step);
            // Clamping to the exact edge keeps every square aligned to the grid cells even when
            // step does not divide the leg length.
            if (Square.getY(square) >= bounds.bottom - squareSize) {
                Square.setY(square, (int) bounds.bottom - squareSize);
                Square.setState(square, stateRight);
            } else {
                //未到底部，继续移动
                return;
            }

            //向右
        } else if (Square.getState(square) == stateRight) {
            Square.setX(square, Square.getX(square) + step);
            if (Square.getX(square) >= bounds.right - squareSize) {
                Square.setX(square, (int) bounds.right - squareSize);
                Square.setState(square, stateUp);
            } else {
                return;
            }
            //向上
        } else if (Square.getState(square) == stateUp) {
            Square.setY(square, Square.getY(square) - step);
            if (Square.getY(square) <= bounds.top) {
                Square.setY(square, (int) bounds.top);
                Square.setState(square, stateLeft);
            } else {
                return;
            }

            //向左
        } else if (Square.getState(square) == stateLeft) {
            Square.setX(square, Square.getX(square) - step);
            if (Square.getX(square) <= bounds.left) {
                Square.setX(square, (int) bounds.left);
                Square.setState(square, stateDown);
            } else {
                return;
            }
        } else {
            //error状态
            return;
        }

        //当前方块停止移动
        Square.setVisible(square, false);

        //让前一个方块开始移动，若当前为第一个则轮到最后一个
        position = position - 1 < 0 ? squares.size() - 1 : position - 1;
        // If the next square comes later in the list than the one that just finished, onDraw's
        // loop moves it in the same frame. Otherwise it starts on the next frame.
        Square.setVisible(squares.get(position), true);
    }

    public final void initBounds() {
        //居中的正方形区域
        bounds = new RectF();
        // Uses getWidth and getHeight, so this must run after layout. That is why it is called
        // lazily from onDraw.
        final int size = squareSize * 2 + squareSpacing;
        bounds.left = getWidth() / 2.0f - size / 2.0f;
        bounds.top = getHeight() / 2.0f - size / 2.0f;
        bounds.bottom = bounds.top + size;
        bounds.right = bounds.left + size;
    }

    public final void initSquares() {
        squares = new ArrayList<>();

        //left top
        final Square square0 = new Square();
        // Three of the four cells are filled, leaving top-right empty. Each square's state points
        // toward the cell it will move into next.
        Square.setState(square0, stateDown);
        Square.setVisible(square0, false);
        Square.setX(square0, (int) bounds.left);
        Square.setY(square0, (int) bounds.top);
        squares.add(square0);

        // left down
        final Square square1 = new Square();
        Square.setState(square1, stateRight);
        Square.setVisible(square1, false);
        Square.setX(square1, (int) bounds.left);
        Square.setY(square1, (int) bounds.bottom - squareSize);
        squares.add(square1);

        //right down
        final Square square2 = new Square();
        Square.setState(square2, stateUp);
        // Only this square starts moving, and it travels up into the empty top-right cell first.
        Square.setVisible(square2, true);
        Square.setX(square2, (int) bounds.right - squareSize);
        Square.setY(square2, (int) bounds.bottom - squareSize);
        squares.add(square2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public final int measureWidth(int measureSpec) {
        int result = 0;
        final int widthMode = MeasureSpec.getMode(measureSpec);
        final int widthSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY uses the given size, AT_MOST caps the content size at the given size, and
        // UNSPECIFIED returns the content size unchanged.
        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            result = widthSize;
        } else {
            result = getDefaultWidth();

            if (widthMode == MeasureSpec.AT_MOST) {
                // Can't be bigger than...
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    public final int measureHeight(int measureSpec) {
        int result = 0;

        final int heightMode = MeasureSpec.getMode(measureSpec);
        final int heightSize = MeasureSpec.getSize(measureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            result = getDefaultHeight();
            if (heightMode == MeasureSpec.AT_MOST) {
                // Can't be bigger than...
                result = Math.min(result, heightSize);
            }
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both are built only once, on the first draw. Later size changes do not rebuild them.
        if (bounds == null) {
            initBounds();
        }

        if (squares == null) {
            initSquares();
        }

        paint.setColor(squareColor);
        // Each square is painted at its current position before it is advanced, so its movement
        // shows on the next frame.
        for (int i = 0; i < squares.size(); i++) {
            Square s = squares.get(i);
            canvas.drawRect(new RectF(Square.getX(s), Square.getY(s), Square.getX(s) + squareSize, Square.getY(s) + squareSize), paint);
            if (Square.isVisible(s)) {
                moveSquare(s, i);
            }
        }

        // Invalidating inside onDraw asks for another frame at once, so the animation runs for as
        // long as the view is drawn.
        invalidate();
    }

    /**
     * A mutable record of one square's direction state, moving flag and top-left pixel position.
     * It is accessed only through static helpers that take the instance.
     */
    public static class Square {
        public int state;
        /**
         * True while this square is the one currently moving, not whether it is drawn. Every
         * square is painted regardless.
         */
        public boolean visible;
        public int x;
        public int y;

        public static boolean isVisible(Square square) {
            return square.visible;
        }

        public static int getX(Square square) {
            return square.x;
        }

        public static int getState(Square square) {
            return square.state;
        }

        public static int getY(Square square) {
            return square.y;
        }

        public static void setVisible(Square square, boolean visible) {
            square.visible = visible;
        }

        public static void setX(Square square, int x) {
            square.x = x;
        }

        public static void setState(Square square, int state) {
            square.state = state;
        }

        public static void setY(Square square, int y) {
            square.y = y;
        }
    }
}
