/*
 * Lets the user compose a post from text, one tag, an optional region and picked images, then
 * publish it or keep it as a draft. init wires the views, restores the draft text and tag position
 * from localCache, and calls getType, which re-selects the saved tag once the tag list arrives.
 * Picked images live in the shared static list Bimp.tempSelectBitmap, which the image grid adapter
 * displays and this screen clears on publish, on clearing the draft and on discarding at exit.
 * description, stid and savePosition are kept current by the text watcher and typeClick, and are
 * what publishing and draft saving read.
 */
package com.brameria.Legaland.lvquan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.adapter.ApplyTypeAdapter;
import com.brameria.Legaland.common.bean.TypeChoiceBean;
import com.brameria.Legaland.getalbum.AlbumActivity;
import com.brameria.Legaland.getalbum.GalleryActivity;
import com.brameria.Legaland.getalbum.adapter.GridAdapter;
import com.brameria.Legaland.getalbum.util.Bimp;
import com.brameria.Legaland.task.GetSalonTagList;
import com.brameria.Legaland.task.PublishLvQuanTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CustomGridView;
import com.brameria.library.widget.MyGridView;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;
import com.umeng.analytics.MobclickAgent;

public class PublishLvQuanActivity extends BaseActivity implements
		ApplyTypeAdapter.OnTypeClickListener, GridAdapter.OnDelChoiceListener {

	private ImageView iv_location, img_back;
	private TextView tv_location, tv_right, tv_title,
			tv_voice;
	private EditText edt_content;
	private LinearLayout ll_title, ll_clear_draft;
	/**
	 * Stays true until a publish succeeds or the user declines to save; while true, back with any
	 * content opens the save-draft dialog.
	 */
	private boolean isSave = true;
	/**
	 * Set only by clearing the draft; read by back when isSave is false, where it decides between
	 * finishing and doing nothing.
	 */
	private boolean isClear;
	private String stid;
	private ApplyTypeAdapter adapter_type;
	private CustomGridView gridview;
	/**
	 * Index of the chosen tag in the tag list, -1 for none; this index, not the tag id, is what
	 * the draft stores.
	 */
	private int savePosition;
	private String[] splits;
	/**
	 * Region codes from the location picker, [0] province and [1] city; null until a region is
	 * picked, in which case publishing sends empty strings.
	 */
	private String[] splitsCode;
	private String description;
	// 选择图片
	private MyGridView gridView;
	private GridAdapter adapter;
	/**
	 * Static, and decoded from the add-picture icon each time init runs.
	 */
	public static Bitmap bimap;

	@Override
	public void setContentView() {
		setContentView(R.layout.publish_lvquan_activity);
	}

	@Override
	public void init() {
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_title.setBackgroundColor(getResources().getColor(R.color.title_color));
		// 返回
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		// 标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("发布");
		tv_title.setTextColor(getResources().getColor(R.color.white));
		// 发布
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("发送");
		tv_right.setTextColor(getResources().getColor(R.color.white));
		tv_right.setOnClickListener(this);
		// 描述
		edt_content = (EditText) findViewById(R.id.edt_content);
		// 获取缓存草稿
		description = localCache.getDraft();
		savePosition = localCache.getPosition();
		// 位置
		findViewById(R.id.ll_location).setOnClickListener(this);
		iv_location = (ImageView) findViewById(R.id.iv_location);
		tv_location = (TextView) findViewById(R.id.tv_location);
		edt_content.setText(description);
		edt_content.addTextChangedListener(textWatcher);
		// 类型
		gridview = (CustomGridView) findViewById(R.id.gridview);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// 清空草稿箱
		ll_clear_draft = (LinearLayout) findViewById(R.id.ll_clear_draft);
		ll_clear_draft.setOnClickListener(this);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		tv_voice.setOnClickListener(this);

		// 选择图片
		gridView = (MyGridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this);
		adapter.setOnDelChoiceListener(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the number of picked images is treated as the trailing add
				// cell: with 2 images, position 2 opens the album, while 0 or 1 open the gallery
				// at that image.
				if (position == Bimp.tempSelectBitmap.size()) {
					Intent intent = new Intent(PublishLvQuanActivity.this,
							AlbumActivity.class);
					startActivity(intent);
					MobclickAgent.onEvent(PublishLvQuanActivity.this, "30001");
				} else {
					Intent intent = new Intent(PublishLvQuanActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

		getType();
	}

	private void getType() {
		new GetSalonTagList() {
			private ProgressDialog dialog;

			protected void onPreExecute() {
				dialog = new ProgressDialog(PublishLvQuanActivity.this);
				dialog.setMessage("加载中...");
				dialog.show();
			}

			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Only result code 10000 builds the tag grid; any other code just shows the server
				// message.
				if (getResultCode() == 10000) {
					adapter_type = new ApplyTypeAdapter(
							PublishLvQuanActivity.this, getResultList(), false);
					gridview.setAdapter(adapter_type);
					adapter_type
							.setOnTypeClickListener(PublishLvQuanActivity.this);
					// 回显
					if (savePosition != -1) {
						adapter_type.setPos(savePosition, true);
						TypeChoiceBean typeChoiceBean = (TypeChoiceBean) adapter_type
								.getItem(savePosition);
						stid = typeChoiceBean.STID;
						adapter_type.notifyDataSetChanged();
					}

				} else {
					Toast.makeText(PublishLvQuanActivity.this,
							getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			};

		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// 如果什么都没有
			if (TextUtils.isEmpty(description) && TextUtils.isEmpty(stid)
					&& Bimp.tempSelectBitmap.size() == 0) {
				hideKeyboard();
				finish();
				return;
			}

			if (isSave) {
				showSystemExitDialog();

			} else {
				// 清空
				if (isClear) {
					PublishLvQuanActivity.this.finish();
					PublishLvQuanActivity.this.hideKeyboard();
				} else {
					return;
				}
			}

			break;

		case R.id.ll_location:
			Intent intent = new Intent(this, ProvinceSelectPinYinActivity.class);
			intent.putExtra("publish", true);
			startActivityForResult(intent, REQUESTCODE_DISTRICT);
			break;
		case R.id.ll_clear_draft:
			MobclickAgent.onEvent(this, "30006");
			// Resets the shared image list, the cached draft and position, the editor and the tag
			// selection; setting the editor to "" also passes through the watcher, which empties
			// description.
			Bimp.tempSelectBitmap.clear();
			adapter.notifyDataSetChanged();

			localCache.saveDraft("");
			edt_content.setText("");
			localCache.savePosition(-1);
			savePosition = -1;
			stid = "";
			// The tag adapter exists only after the tag list loaded with code 10000, so clearing
			// before then skips it.
			if (adapter_type != null) {
				adapter_type.setPos(savePosition, false);
				adapter_type.notifyDataSetChanged();
			}
			isClear = true;
			break;
		case R.id.tv_right:
			// Text is checked before the tag, so with both missing only the text prompt appears.
			if (TextUtils.isEmpty(description)) {
				showTost("请输入简介");
				return;
			}

			if (TextUtils.isEmpty(stid)) {
				showTost("请选择标签");
				return;
			}

			publishLvQuan();
			break;

		default:
			break;
		}
	}

	public void typeClick(int position, TypeChoiceBean typeChoiceBean,
			TextView textView) {
		// Tapping the tag that is already selected deselects it; any other tap selects that tag,
		// and savePosition follows so a saved draft records the choice.
		if (!TextUtils.isEmpty(stid) && typeChoiceBean.STID.equals(stid)) {
			savePosition = -1;
			adapter_type.setPos(position, false);
			adapter_type.notifyDataSetChanged();
			stid = "";

		} else {
			savePosition = position;
			adapter_type.setPos(position, true);
			adapter_type.notifyDataSetChanged();
			stid = typeChoiceBean.STID;
		}
	}

	private void publishLvQuan() {
		String uiid = localCache.getUIID();
		// Region codes fall back to empty strings when no region was picked.
		new PublishLvQuanTask(stid, description, uiid, Bimp.tempSelectBitmap,
				splitsCode == null ? "" : splitsCode[0],
				splitsCode == null ? "" : splitsCode[1]) {

			protected void onPreExecute() {
				showDialog("发布中");
			};

			protected void onPostExecute(Void result) {
				dissMissDialog();
				// The task reports success as the string "true"; anything else, null included,
				// counts as failure.
				if ("true".equals(getResult())) {
					showTost("发布成功");
					// Cleared before finishing so the draft logic no longer treats this screen as
					// unsaved.
					isSave = false;
					localCache.saveDraft("");
					localCache.savePosition(-1);

					Bimp.tempSelectBitmap.clear();
					hideKeyboard();
					finish();
				} else {
					showTost("发布失败");
				}
			};
		}.run();
	}

	private void showSystemExitDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage("是否要保存为草稿？").setTitle("友情提示")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Bimp.tempSelectBitmap.clear();

						localCache.saveDraft("");
						localCache.savePosition(-1);
						isSave = false;
						hideKeyboard();

						finish();

					}

				})
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();

								// Only the text and tag position go to the cache; this branch
								// leaves Bimp.tempSelectBitmap as it is.
								localCache.saveDraft(description);
								localCache.savePosition(savePosition);

								ToastUtil.show(PublishLvQuanActivity.this, "已保存到草稿");
								hideKeyboard();
								finish();
							}

						}).create();

		alertDialog.getWindow().setWindowAnimations(R.style.exitStyle);
		alertDialog.show();

	}

	TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// parseInt holds the characters left under the 10000 limit; it drops by the inserted
			// count here and is recomputed from the real length in afterTextChanged. With 9998
			// characters, pasting 5 takes it from 2 to -3 and shows the warning.
			parseInt = parseInt - count;

			description = edt_content.getText().toString();

			if (parseInt <= 0) {
				showTost("您输入的内容超过字数限制(10000字)，请重新输入！");
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			// Recomputing from the actual length keeps the counter right after deletions, which
			// onTextChanged does not add back.
			parseInt = 10000 - s.length();

			// Continuing the example, 10003 characters are cut back to the first 10000; setText
			// runs this watcher again with the shortened text, updating description.
			if (description.length() > 10000) {
				edt_content.setText(description.substring(0, 10000));

			}

		}
	};

	/**
	 * Starts at the limit and is kept in step with the editor by the watcher.
	 */
	private int parseInt = 10000;
	/**
	 * The value 2 matches the literal case handled in onActivityResult.
	 */
	private final int REQUESTCODE_DISTRICT = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				String second = data.getStringExtra("second");
				String code = data.getStringExtra("code");

				// The picker returns comma-separated names and codes; the first two names are
				// shown and the codes are kept for publishing.
				splits = second.split(",");
				splitsCode = code.split(",");
				tv_location.setText(splits[0] + "  " + splits[1]);
				iv_location.setImageResource(R.drawable.icon_location_selected);
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The album and gallery screens work on the shared image list, so the grid is refreshed on
		// return.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDelChoice() {
		// Called by the image adapter after an image is removed, so the grid redraws without it.
		adapter.notifyDataSetChanged();
		
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}


}
