/*
 * Lets the player choose how many chips to take out using a seek bar that steps in units of
 * bring_out_min, up to the largest multiple of that unit not above rateMax. Confirm dismisses and
 * passes the chosen amount to the callback; cancel dismisses and calls close.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.util.Function;
import com.yswl.ypk.R;

public class TakeOutDialog extends Dialog {

	private LayoutInflater inflater;
	public Button lBtn, rBtn;
	private String blind;
	public TextView addchips;
	public SeekBar addChipSeekBar;
	private int rateMax;
	private int chips, maxProgress;
	private  AddChipsDialog.Callback callback;

	private final int bring_out_min;
	private Context mContext;

	/**
	 * bring_out_min is truncated to int and must be nonzero, because initView divides rateMax by
	 * it.
	 */
	public TakeOutDialog(Context context, float bring_out_min, int rateMax, AddChipsDialog.Callback callback) {
		super(context, R.style.GameDialog);
		this.rateMax = rateMax;
		this.callback = callback;
		this.bring_out_min = (int) bring_out_min;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.dialog_take_out);

		// 可带出的最大份数，每份为 bring_out_min
		maxProgress =  rateMax / bring_out_min;
		// Example: rateMax 1050 with bring_out_min 100 gives maxProgress 10 and a starting amount
		// of 1000; rateMax 80 gives 0, which disables confirm.
		chips = maxProgress * bring_out_min;

		setCancelable(false);
		addchips = (TextView) findViewById(R.id.textViewChips);
		addChipSeekBar = (SeekBar) findViewById(R.id.progressChips);
		// The max is kept at 0 or above in case rateMax is negative.
		addChipSeekBar.setMax(Math.max(maxProgress, 0));

		lBtn = (Button) findViewById(R.id.yes);
		rBtn = (Button) findViewById(R.id.cancel);
		addchips.setText(Function.getCarry(chips));
		TextView warningText=(TextView)findViewById(R.id.textViewCreditWarning);
		warningText.setVisibility(View.GONE);

		// Progress is set before the listener is attached, so the listener does not fire here, and
		// setEnableBtn below sets the initial button state.
		addChipSeekBar.setProgress(maxProgress);
		addChipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
						   boolean showToast) {
				// Caps the step count at maxProgress and scales it; for example, progress 3 with a
				// unit of 100 shows 300.
				chips = progress >= maxProgress ? maxProgress : progress;
				chips = chips*bring_out_min;
				addchips.setText(String.valueOf(chips));

				setEnableBtn();
			}
		});
		
		setEnableBtn();

				lBtn.setOnClickListener(new View.OnClickListener() {
			@Override
					public void onClick(View v) {
				dismiss();
						if (callback != null)
							callback.confirm(chips, null);
					}
						});

		rBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callback != null)
					callback.close();
			}
		});
	}

	private void setEnableBtn() {
		if (chips <= 0) {
			lBtn.setEnabled(false);
		} else {
			lBtn.setEnabled(true);
		}
	}
}
