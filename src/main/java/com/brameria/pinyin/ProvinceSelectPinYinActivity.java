package com.brameria.pinyin;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.pullParseProvinceCity.City;
import com.brameria.Legaland.pullParseProvinceCity.PULLBookParser;
import com.brameria.Legaland.pullParseProvinceCity.Province;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.easemob.chatuidemo.pullParseProvinceCity.CharacterParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 类描述：省市选择。先按拼音首字母列出省份，点省份后列出该省的城市，点城市返回：
 * "second" = "省名,市名"，"code" = "省编码,市编码"（数据来自 raw/citys）。
 * 参数："isAll"=true 时城市列表第一项为"全部地区"，其编码为一个空格；
 * "publish"=true（律圈发布、筛选）和 "fromModifyBank"=true（银行卡开户地）只改变标题。
 * 
 */
public class ProvinceSelectPinYinActivity extends BaseActivity implements CommonTopBar.OnClickLeftImageListener,
		AdapterView.OnItemClickListener {
	/** "全部地区"的城市编码 */
	public static final String ALL_CITY_CODE = " ";
	private CommonTopBar commonTopBar;
	private ListView listview;
	private String title;
	private boolean isAll;
	private List<Province> provinces;
	private List<String> letters = new ArrayList<String>();
	// 为 null 时显示省份，否则显示 province 的城市
	private List<City> cities;
	private Province province;
	private AreaAdapter adapter = new AreaAdapter();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_province_select);
	}

	@Override
	public void init() {
		isAll = getIntent().getBooleanExtra("isAll", false);
		if (getIntent().getBooleanExtra("fromModifyBank", false)) {
			title = "开户行所在地";
		} else if (getIntent().getBooleanExtra("publish", false)) {
			title = "选择地区";
		} else {
			title = getString(R.string.lawcase_province_choice);
		}
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		// 返回键在城市列表时回到省份列表
		commonTopBar.setIsBack(false);
		commonTopBar.setOnClickLeftImageListener(this);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		loadProvinces();
		showProvinces();
	}

	private void loadProvinces() {
		try {
			InputStream is = getResources().openRawResource(R.raw.citys);
			provinces = new PULLBookParser().parseProvince(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			provinces = new ArrayList<Province>();
		}
		// 按拼音首字母排序（同一字母内保持文件中的顺序）
		Collections.sort(provinces, new Comparator<Province>() {
			@Override
			public int compare(Province lhs, Province rhs) {
				return getLetter(lhs.getName()).compareTo(getLetter(rhs.getName()));
			}
		});
		for (Province p : provinces) {
			letters.add(getLetter(p.getName()));
		}
	}

	/** 名称的拼音首字母（大写），不是汉字或字母时为 "#" */
	private static String getLetter(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		// 多音字取 pinyin4j 的第一个读音，但"重庆"的"重"读 chong
		if (name.startsWith("重庆")) {
			return "C";
		}
		String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
		return letter.matches("[A-Z]") ? letter : "#";
	}

	private void showProvinces() {
		cities = null;
		province = null;
		commonTopBar.setTitle(title);
		adapter.notifyDataSetChanged();
		listview.setSelection(0);
	}

	private void showCities(Province p) {
		List<City> list = new ArrayList<City>();
		if (isAll) {
			City all = new City();
			all.setName("全部地区");
			all.setCode(ALL_CITY_CODE);
			list.add(all);
		}
		try {
			InputStream is = getResources().openRawResource(R.raw.citys);
			list.addAll(new PULLBookParser().parseCity(is, p.getCode(), p.getName()));
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		province = p;
		cities = list;
		commonTopBar.setTitle(getString(R.string.lawcase_city_choice));
		adapter.notifyDataSetChanged();
		listview.setSelection(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cities == null) {
			showCities(provinces.get(position));
			return;
		}
		City city = cities.get(position);
		Intent data = new Intent();
		data.putExtra("second", province.getName() + "," + city.getName());
		data.putExtra("code", province.getCode() + "," + city.getCode());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClickLeftImage() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (cities != null) {
			showProvinces();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/** 省份列表（带首字母分组）或城市列表 */
	private class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (cities != null) {
				return cities.size();
			}
			return provinces == null ? 0 : provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return cities != null ? cities.get(position) : provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return cities == null ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			if (cities != null) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.province_item, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tv_city)).setText(cities.get(position).getName());
				return convertView;
			}
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.province_item_pinyin, parent, false);
			}
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			String letter = letters.get(position);
			// 每个字母的第一项显示字母标题
			if (position == 0 || !letter.equals(letters.get(position - 1))) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(letter);
			} else {
				catalog.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.tv_province)).setText(provinces.get(position).getName());
			return convertView;
		}
	}
}
