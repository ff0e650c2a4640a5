/*
 * Settings screen that loads voice options (speaker, volume, speed, pitch) and several yes/no
 * toggles from the "NjtSoftSet" preferences, shows them, and writes each change back at once.
 * Every value is stored as a string: the toggles as "yes"/"no" and the sliders as decimal numbers
 * from 0 to 100. Each setting also has a field that mirrors its stored value. initView sets every
 * widget from the stored values before it attaches any listener, so filling in the screen writes
 * nothing back. The speaker is picked in a list dialog that uses two parallel resource arrays, and
 * a reset button writes the default values.
 */
package com.cyvonia.njt.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.widget.DialogWithList;

import java.util.ArrayList;

public class VoiceSet extends Activity {

	private SeekBar sk1;
	private SeekBar sk2;
	private SeekBar sk3;
	private CheckBox cb;
	private CheckBox weather_push_check;
	private CheckBox voice_push_check;
	private CheckBox receiver_jobPush_check;
	private CheckBox notice_push_check;
	private CheckBox notice_read_check;
	private TextView voiceBar1;
	private TextView voiceBar2;
	private TextView voiceBar3;
	/**
	 * Preferences file "NjtSoftSet". Every handler in this screen reads from it or writes to it.
	 */
	private SharedPreferences Voice;
	private String name;
	private String speed;
	private String pitch;
	private String volume;
	private String isShow;
	private String isRead;
	/**
	 * Parallel arrays: index i of Nentries is the label shown for the stored speaker value at
	 * index i of Nvalues.
	 */
	private String[] Nentries;
	private String[] Nvalues;
	/**
	 * Editor field that each handler overwrites with a fresh Voice.edit() before it writes, so no
	 * editor is kept between events.
	 */
	SharedPreferences.Editor edit;
	private Button reset;
	private Button myButton;
	private String isPushNotice;
	private String isReadNotice;
	private String isWeatherPush;
	private String isReceiverJobPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_set);
		initView();

	}

	/**
	 * Order matters here: widget state is set from the preferences first and the listeners are
	 * attached after, because setChecked and setProgress would otherwise fire the listeners and
	 * commit the values just loaded.
	 */
	private void initView() {

		View rlTitleBar = findViewById(R.id.titleBarStub_set);
		TitleBarUtil.createTitleBar(VoiceSet.this, rlTitleBar, "软件设置",
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						
					}
				});

		Nentries = this.getResources().getStringArray(
				R.array.preference_entries_tts_role);
		Nvalues = this.getResources().getStringArray(
				R.array.preference_values_tts_role);
		// 状态保留
		Voice = this.getSharedPreferences("NjtSoftSet", MODE_PRIVATE);
		// Defaults apply only when a key has never been written: speaker "xiaoyan", sliders "50",
		// and the "yes"/"no" values given here.
		name = Voice.getString("name", "xiaoyan");
		speed = Voice.getString("speed", "50");
		volume = Voice.getString("volume", "50");
		pitch = Voice.getString("pitch", "50");
		isShow = Voice.getString("isShow", "yes");
		isRead = Voice.getString("isRead", "no");
		isPushNotice = Voice.getString("isPush", "yes");
		// This reads the same "isRead" key as voice_push_check above, with the same default as
		// MyPushReceiver. Both checkboxes start from one stored value, and a write by either is
		// seen by the other on the next load.
		isReadNotice = Voice.getString("isRead", "no");
		isWeatherPush = Voice.getString("isWeatherPush", "yes");
		isReceiverJobPush = Voice.getString("isReceiverJobPush", "yes");
		System.out.println(name + speed + volume);
		reset = (Button) findViewById(R.id.reset_voice);
		sk1 = (SeekBar) findViewById(R.id.voiceseekBar1);
		sk2 = (SeekBar) findViewById(R.id.VoiceseekBar2);
		sk3 = (SeekBar) findViewById(R.id.VoiceseekBar3);
		cb = (CheckBox) findViewById(R.id.checkBox1_Voice);
		voice_push_check = (CheckBox) findViewById(R.id.checkBox2_Voice);
		weather_push_check = (CheckBox) findViewById(R.id.checkbox_weatherPush);
		receiver_jobPush_check = (CheckBox) findViewById(R.id.receiver_jobPush_check);
		notice_push_check = (CheckBox) findViewById(R.id.push_notice_check);
		notice_read_check = (CheckBox) findViewById(R.id.read_notice_check);
		voiceBar1 = (TextView) findViewById(R.id.voiceBar1);
		voiceBar2 = (TextView) findViewById(R.id.voiceBar2);
		voiceBar3 = (TextView) findViewById(R.id.voiceBar3);
		myButton = (Button) findViewById(R.id.myButton);
		sk1.setMax(100);
		sk2.setMax(100);
		sk3.setMax(100);
		// Stored slider values are always written from getProgress(), so they parse as whole
		// numbers. A non-numeric value under these keys would make parseInt throw while the screen
		// is being created.
		sk1.setProgress(Integer.parseInt(volume));
		sk2.setProgress(Integer.parseInt(speed));
		sk3.setProgress(Integer.parseInt(pitch));
		voiceBar1.setText(volume);
		voiceBar2.setText(speed);
		voiceBar3.setText(pitch);
		// Values other than "yes" or "no" match neither branch, so cb keeps the checked state set
		// in the layout.
		if (isShow.equals("yes")) {
			cb.setChecked(true);
		} else if (isShow.equals("no")) {
			cb.setChecked(false);
		}
		if (isRead.equals("yes")) {
			voice_push_check.setChecked(true);
		} else {
			voice_push_check.setChecked(false);
		}
		if (isWeatherPush.equals("yes")) {
			weather_push_check.setChecked(true);
		} else {
			weather_push_check.setChecked(false);
		}
		if (isReceiverJobPush.equals("yes")) {
			receiver_jobPush_check.setChecked(true);
		} else {
			receiver_jobPush_check.setChecked(false);
		}
		if (isPushNotice.equals("yes")) {
			notice_push_check.setChecked(true);
		} else {
			notice_push_check.setChecked(false);
		}
		if (isReadNotice.equals("yes")) {
			notice_read_check.setChecked(true);
		} else {
			notice_read_check.setChecked(false);
		}
		// Shows the display label for the stored speaker value, for example "xiaoyan" becomes the
		// Nentries label at the same index.
		myButton.setText(convertToName(name));
		// 监听恢复默认
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label shown is the first entry, while the stored value is the literal
				// "xiaoyan". They agree on the next load only when Nvalues[0] is "xiaoyan".
				myButton.setText(Nentries[0]);
				// setProgress fires onProgressChanged, which updates the number labels, but not
				// onStopTrackingTouch. The slider values are therefore persisted by the explicit
				// puts below and not by the slider listeners.
				sk1.setProgress(50);
				sk2.setProgress(50);
				sk3.setProgress(50);
				cb.setChecked(true);
				// The listeners are already attached, so each setChecked that changes a box also
				// commits through that box's listener. Unchecking notice_push_check cascades: it
				// unchecks notice_read_check, and that writes "isRead" = "no".
				notice_push_check.setChecked(false);
				voice_push_check.setChecked(false);
				weather_push_check.setChecked(true);
				receiver_jobPush_check.setChecked(true);
				edit = Voice.edit();
				edit.putString("name", "xiaoyan");
				edit.putString("speed", "50");
				edit.putString("volume", "50");
				edit.putString("pitch", "50");
				edit.putString("isShow", "yes");
				edit.putString("isWeatherPush", "yes");
				edit.putString("isReceiverJobPush", "yes");
				// These two keys are written as booleans, unlike the string "yes"/"no" values used
				// by every other key on this screen.
				edit.putBoolean("weatherReceiverNotice", true);
				edit.putBoolean("weatherReadNotice", true);
				// commit() writes synchronously, so the defaults are on disk before the click
				// handler returns.
				edit.commit();

			}
		});

		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The else-if always matches when isChecked is false, so every toggle writes
				// either "yes" or "no".
				if (isChecked) {
					edit = Voice.edit();
					isShow = "yes";
					edit.putString("isShow", "yes");
					edit.commit();
					System.out.println("isShow-------" + isShow);
				} else if (!isChecked) {
					edit = Voice.edit();
					isShow = "no";
					edit.putString("isShow", "no");
					edit.commit();
					System.out.println("isShow-------" + isShow);
				}
			}
		});

		voice_push_check
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							edit = Voice.edit();
							isRead = "yes";
							edit.putString("isRead", "yes");
							edit.commit();
							System.out.println("isRead-------" + isRead);
						} else if (!isChecked) {
							edit = Voice.edit();
							isRead = "no";
							edit.putString("isRead", "no");
							edit.commit();
							System.out.println("isRead-------" + isRead);
						}
					}
				});

		weather_push_check
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							edit = Voice.edit();
							isWeatherPush = "yes";
							edit.putString("isWeatherPush", "yes");
							edit.commit();
							System.out.println("isWeatherPush-------"
									+ isWeatherPush);
						} else if (!isChecked) {
							edit = Voice.edit();
							isWeatherPush = "no";
							edit.putString("isWeatherPush", "no");
							edit.commit();
							System.out.println("isWeatherPush-------"
									+ isWeatherPush);
						}
					}
				});

		receiver_jobPush_check
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							edit = Voice.edit();
							isReceiverJobPush = "yes";
							edit.putString("isReceiverJobPush", "yes");
							edit.commit();
						} else if (!isChecked) {
							edit = Voice.edit();
							isReceiverJobPush = "no";
							edit.putString("isReceiverJobPush", "no");
							edit.commit();
						}
					}
				});

		notice_push_check
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							edit = Voice.edit();
							isPushNotice = "yes";
							edit.putString("isPush", "yes");
							edit.commit();
						} else if (!isChecked) {
							edit = Voice.edit();
							isPushNotice = "no";
							edit.putString("isPush", "no");
							edit.commit();
							// Keeps the rule that reading a notice requires receiving it. This
							// setChecked fires the read listener's "no" branch, which does not
							// touch notice_push_check again, so the two listeners cannot loop.
							notice_read_check.setChecked(false);
						}
					}
				});

		notice_read_check
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							edit = Voice.edit();
							isReadNotice = "yes";
							edit.putString("isRead", "yes");
							edit.commit();
							// Mirror of the rule above: turning reading on also turns receiving
							// on. The push listener's "yes" branch leaves notice_read_check alone,
							// so the cascade stops here.
							notice_push_check.setChecked(true);
						} else if (!isChecked) {
							edit = Voice.edit();
							isReadNotice = "no";
							edit.putString("isRead", "no");
							edit.commit();
						}
					}
				});
		// dataList1 is built only to be printed to the console. The dialog takes its items from
		// Nentries directly.
		ArrayList<String> dataList1 = new ArrayList<String>();

		for (int i = 0; i < Nentries.length; i++) {
			dataList1.add(Nentries[i]);
		}
		System.out.println(dataList1.toString());
		// The builder is configured once here, and each click on myButton below creates a new
		// dialog from it.
		final DialogWithList.Builder dialog = new DialogWithList.Builder(this);
		dialog.setTitle("发音人");
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		dialog.setAdapter(true);
		// The index "which" selects both the label (Nentries) and the stored value (Nvalues), so
		// the two arrays must line up entry for entry.
		dialog.setItems(Nentries, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				myButton.setText(Nentries[which]);
				edit = Voice.edit();
				name = Nvalues[which];
				edit.putString("name", name);
				edit.commit();
				dialog.dismiss();

			}
		});

		myButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.create().show();

			}
		});

		sk1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Written only when the finger is lifted, not on every step of the drag.
				// onProgressChanged below only refreshes the number shown.
				edit = Voice.edit();
				volume = seekBar.getProgress() + "";
				edit.putString("volume", volume);
				edit.commit();
				System.out.println("volume-----" + volume);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Called on every change, from the user or from setProgress, so the label follows
				// the thumb without writing anything.
				voiceBar1.setText(progress + "");
			}
		});
		sk2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				edit = Voice.edit();
				speed = seekBar.getProgress() + "";
				edit.putString("speed", speed);
				edit.commit();
				System.out.println("speed-----------" + speed);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				voiceBar2.setText(progress + "");

			}
		});
		sk3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				edit = Voice.edit();
				pitch = seekBar.getProgress() + "";
				edit.putString("pitch", pitch);
				edit.commit();
				System.out.println("pitch-----------" + pitch);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				voiceBar3.setText(progress + "");

			}
		});

	}

	/**
	 * Linear search for the stored speaker value in Nvalues, which returns the label at the
	 * matching index of Nentries. Every index checked in Nvalues is also read from Nentries, so
	 * Nentries must be at least as long.
	 */
	private String convertToName(String name) {
		for (int i = 0; i < Nvalues.length; i++) {
			if (name.equals(Nvalues[i])) {
				name = Nentries[i];
				break;
			}
		}
		// When nothing matches, the stored value itself is returned and shown as the button text.
		return name;
	}

}
