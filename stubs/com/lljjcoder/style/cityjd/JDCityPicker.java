// Stand-in for JDCityPicker (com.lljjcoder.style.cityjd.JDCityPicker): a dialog that asks for a
// province, then one of its cities, then one of its districts, over a small region list of its own,
// and tells the listener the three picked regions (or that it was cancelled).
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public class JDCityPicker {

    /** "code province|code city:code district,code district;code city:..." */
    private static final String[] REGIONS = {
            "110000 北京市|110100 北京市:110101 东城区,110102 西城区,110105 朝阳区",
            "310000 上海市|310100 上海市:310101 黄浦区,310104 徐汇区,310115 浦东新区",
            "440000 广东省|440100 广州市:440103 荔湾区,440104 越秀区,440106 天河区;440300 深圳市:440303 罗湖区,440304 福田区,440305 南山区",
            "330000 浙江省|330100 杭州市:330102 上城区,330106 西湖区,330108 滨江区;330200 宁波市:330203 海曙区,330212 鄞州区",
    };

    private Context context;
    private JDCityConfig config = new JDCityConfig();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(JDCityConfig config) {
        // The config is stored but never read; the picker always asks for province, city and
        // district.
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library's single popup over the whole region list, this asks in three successive
     * list dialogs over the four provinces in REGIONS.
     */
    public void showCityPicker() {
        final String[] provinces = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) {
            provinces[i] = REGIONS[i].substring(0, REGIONS[i].indexOf('|'));
        }
        choose("省份", provinces, p -> {
            final ProvinceBean province = new ProvinceBean(code(provinces[p]), name(provinces[p]));
            final String[] cities = REGIONS[p].substring(REGIONS[p].indexOf('|') + 1).split(";");
            final String[] cityNames = new String[cities.length];
            for (int i = 0; i < cities.length; i++) cityNames[i] = cities[i].substring(0, cities[i].indexOf(':'));
            choose("城市", cityNames, c -> {
                final CityBean city = new CityBean(code(cityNames[c]), name(cityNames[c]));
                final String[] districts = cities[c].substring(cities[c].indexOf(':') + 1).split(",");
                choose("区县", districts, d -> {
                    if (listener != null) listener.onSelected(province, city, new DistrictBean(code(districts[d]), name(districts[d])));
                });
            });
        });
    }

    private interface Choice {
        void chosen(int index);
    }

    private void choose(String title, String[] entries, Choice choice) {
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) names[i] = name(entries[i]);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (dialog, which) -> choice.chosen(which))
                .setOnCancelListener(dialog -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    private static String code(String entry) {
        return entry.substring(0, entry.indexOf(' '));
    }

    private static String name(String entry) {
        return entry.substring(entry.indexOf(' ') + 1);
    }
}
