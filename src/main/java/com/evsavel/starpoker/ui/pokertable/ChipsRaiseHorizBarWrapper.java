/*
 * Wraps a raise slider with a floating amount label, a cancel button and a row of tick labels, all
 * inflated from one layout in postConstruct. Slider events pass through an inner listener, which
 * refreshes the label, maps the raw position through the optional SeekBarPosTranslator and
 * forwards the result to the external listener. updateTicks and setTextTicks place two tick marks
 * on the slider and four text labels, pairing each raw position with its translated value. Setting
 * a translator changes nothing on screen by itself; the next onRangeChanged call resets the slider
 * and rebuilds the label and ticks.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.ui.pokertable.takeincontrol.ChipsRaiseHorizBarTickLayout;
import com.yswl.ypk.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * 外层添加一个SeekBar包装类,增加刻度及刻度文本显示的功能.
 */
public class ChipsRaiseHorizBarWrapper extends LinearLayout implements View.OnClickListener {
    /**
     * Slider whose raw positions drive every value here; its min and max default to 0 and 1200
     * until the host changes them.
     */
    private ChipsRaiseHorizBar chipsRaiseHorizBar;
    private ChipsRaiseHorizBarTickLayout chipsRaiseBarTicks;
    /**
     * External listener that receives translated progress; when it is null, events are dropped.
     */
    private ChipsRaiseHorizBar.OnSeekBarChangeListener listener;
    private TextView tvTip;
    private String textMax;
    /**
     * Optional mapping from a raw slider position to the displayed chip amount; when it is null,
     * the raw position is used as is.
     */
    private SeekBarPosTranslator seekBarPosTranslator;

    public ChipsRaiseHorizBarWrapper(Context context) {
        super(context);
        postConstruct();
    }

    public ChipsRaiseHorizBarWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        postConstruct();
    }

    public void setOnSeekBarChangeListener(ChipsRaiseHorizBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Call this after the slider's range changes: it moves the thumb to the minimum, refreshes the
     * label for that position and rebuilds the ticks. A tickCount of 3 anchors the inner ticks on
     * max rather than on the span from min.
     */
    public void onRangeChanged(int tickCount) {
        chipsRaiseHorizBar.setProgress(chipsRaiseHorizBar.getMin());
        onSeekBarProgressChanged(chipsRaiseHorizBar.getProgress());
        updateTicks(tickCount);
    }

    /**
     * @see SeekBarPosTranslator
     */
    public void setSeekBarPosTranslator(SeekBarPosTranslator seekBarPosTranslator) {
        this.seekBarPosTranslator = seekBarPosTranslator;
    }

    public void addTouchListener(View view){
        chipsRaiseHorizBar.addTouchListen(view);
    }

    /**
     * 使用该方法得到最终的位置.
     */
    private int getProgressTranslated(int seekPos) {
        return seekBarPosTranslator != null ? seekBarPosTranslator.translate(seekPos, this.chipsRaiseHorizBar.getMax()) : seekPos;
    }

    private void updateTicks(int tickCount) {
        int max = this.chipsRaiseHorizBar.getMax();
        if (seekBarPosTranslator != null) {
            //根据前后translate的结果来取舍
            int translate0 = seekBarPosTranslator.translate(0, max);
            int translateMax = seekBarPosTranslator.translate(max, max);
            if (translate0 == translateMax) {
                chipsRaiseHorizBar.setTicks(null);//关闭分割点
                setTextTicks(new int[]{0, max});
                return;
            }
        }
        int min = this.chipsRaiseHorizBar.getMin();
        int chipSpan = max - min;
        // Both branches truncate with integer division. With min 0 and max 1200 this branch gives
        // ticks 400 and 800; in the else branch, min 200 and max 1200 give a span of 1000, ticks
        // 533 and 866, and labels 200, 533, 866, 1200.
        if (tickCount == 3) {//执行两个刻度
            // Math.max keeps the first tick from falling below min when max / 3 is smaller; for
            // example, min 500 and max 1200 give 500 rather than 400.
            this.chipsRaiseHorizBar.setTicks(new int[]{Math.max(min, max / 3), max * 2 / 3});
            setTextTicks(new int[]{min, Math.max(min, max / 3), max * 2 / 3, max});
        } else {
            this.chipsRaiseHorizBar.setTicks(new int[]{min + chipSpan / 3, min + chipSpan * 2 / 3});
            setTextTicks(new int[]{min, min + chipSpan / 3, min + chipSpan * 2 / 3, max});
        }
    }

    /**
     * 这里只是更新，非滑动的位置值，真正的刻度分割在ChipsRaiseHorizBar中设置，不受影响
     *
     * @param seekPos 是SeekBar真实的位置
     */
    private void setTextTicks(int[] seekPos) {
        // The raw positions stay in seekPos for placing the labels, while the copy is overwritten
        // with translated values that become the label text.
        int[] positionText = Arrays.copyOf(seekPos, seekPos.length);//做个备份
        int max = this.chipsRaiseHorizBar.getMax();
        if (seekBarPosTranslator != null) {
            for (int i = 0; i < positionText.length; i++) {
                positionText[i] = seekBarPosTranslator.translate(positionText[i], max);
            }
        }
        this.chipsRaiseBarTicks.setTicks(seekPos, positionText);
    }

    /**
     * 设定当前的值
     */
    public void setProgress(int progress) {
        // Takes a raw slider position, whereas getProgress returns the translated value, so
        // round-tripping through getProgress needs the inverse mapping when a translator is set.
        this.chipsRaiseHorizBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBarPosTranslator != null ?
                seekBarPosTranslator.translate(this.chipsRaiseHorizBar.getProgress(), this.chipsRaiseHorizBar.getMax())
                : this.chipsRaiseHorizBar.getProgress();
    }


    private void onSeekBarProgressChanged(int progress) {
        String text = null;
        boolean isAllIn = false;
        int max = this.chipsRaiseHorizBar.getMax();
        if (seekBarPosTranslator != null) {
            progress = seekBarPosTranslator.translate(progress, max);
            // All-in is shown only when the thumb sits at the translated maximum and that amount
            // reaches the translator's getAllChip value; without a translator the label always
            // shows the plain number.
            if (progress == seekBarPosTranslator.translate(max, max) && progress >= seekBarPosTranslator.getAllChip()) {
                isAllIn = true;
            }
        }
        if (isAllIn) {
            text = getResources().getString(R.string.allin_tips);
            // Drawable level 1 selects the background variant for the all-in state, and level 0
            // the normal one.
            tvTip.getBackground().setLevel(1);
            tvTip.setTextColor(getResources().getColor(R.color.white));

        } else {
            //K单位的显示
            if (progress < 10000) {
                text = String.valueOf(progress);
            } else {
                text = String.format(Locale.US, "%dK", (progress / 1000));
            }

            tvTip.getBackground().setLevel(0);
            tvTip.setTextColor(getResources().getColor(R.color.hor_bar_raise_color));
        }
        tvTip.setText(text);
    }

    private void postConstruct() {
        // The layout must be inflated before the lookups below, and every later method depends on
        // these fields being non-null.
        inflate(getContext(), R.layout.chips_raise_frame, this);
        findViewById(R.id.raise_cancel).setOnClickListener(this);
        tvTip = findViewById(R.id.tv_tip);
        textMax = getContext().getString(R.string.allin_tips);
        chipsRaiseBarTicks = findViewById(R.id.chips_seek_bar_ticks);
        chipsRaiseHorizBar = findViewById(R.id.chips_seek_bar);
        chipsRaiseHorizBar.setOnSeekBarChangeListener(new ChipsRaiseHorizBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(ChipsRaiseHorizBar seekBar, int progress, boolean fromUser) {

                // The label is refreshed from the raw position because onSeekBarProgressChanged
                // translates it itself; only after that is progress translated for the external
                // listener.
                onSeekBarProgressChanged(progress);
                if(seekBarPosTranslator != null) {
                    progress = seekBarPosTranslator.translate(progress, chipsRaiseHorizBar.getMax());
                }

                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(ChipsRaiseHorizBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(ChipsRaiseHorizBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onOperationDone() {
                if (listener != null) {
                    listener.onOperationDone();
                }
            }
        });
        //默认值
        chipsRaiseHorizBar.setMin(0);
        chipsRaiseHorizBar.setMax(1200);
        // Refreshes the label once more 100 ms after construction, using whatever progress the
        // slider holds then.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSeekBarProgressChanged(chipsRaiseHorizBar.getProgress());
            }
        }, 100);
        // Tick labels ask the slider for the on-screen x of a raw position, so each label lines up
        // with its tick.
        this.chipsRaiseBarTicks.setTickPosCalculator(new ChipsRaiseHorizBarTickLayout.TickPosCalculator() {
            @Override
            public int calcTickPos(int seekXPosInScreen) {
                return chipsRaiseHorizBar.calcTickPosXInScreen(seekXPosInScreen);
            }
        });
        // A tickCount of 0 takes the span-based branch, giving ticks at 400 and 800 on the default
        // 0 to 1200 range.
        updateTicks(0);

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Centres the amount label over the thumb: with the thumb at screen x 600, a label width of 80
     * and the wrapper's screen left at 100, the label's left inside the wrapper is 600 - 40 - 100
     * = 460.
     */
    private void layoutTips() {
        int width = tvTip.getWidth();
        int frame[] = new int[2];
        getLocationOnScreen(frame);
        int tipsXInScreen = chipsRaiseHorizBar.calcTickPosXInScreen(chipsRaiseHorizBar.getProgress());
        int tvLeftInWrapper = tipsXInScreen - width / 2 - frame[0];
        tvTip.layout(tvLeftInWrapper, tvTip.getTop(), tvLeftInWrapper + tvTip.getWidth(), tvTip.getBottom());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.raise_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * 对position进行转换
     */
    public interface SeekBarPosTranslator {
        /**
         * Maps a raw slider position, given the slider's max, to the amount that is shown and
         * reported.
         */
        int translate(int pos, int max);

        /**
         * Amount compared against the translated maximum to decide whether the label shows all-in.
         */
        int getAllChip();
    }
}
