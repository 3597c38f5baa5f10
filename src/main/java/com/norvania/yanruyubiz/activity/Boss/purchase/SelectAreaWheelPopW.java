/*
 * Reads the area code tree once per process into a static JSON object and builds three linked
 * wheels from it: provinces under "86", then the selected province's children, then the selected
 * city's children. getInstance sets the context and the province list. setId relies on both, so
 * calling it first leaves areaText null. showPopw calls getInstance itself when no context is set.
 * setId stores start positions that showPopw applies. Finishing a scroll rebuilds the wheels
 * below, and the sure button reports codes as ints together with names.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.widget.OnWheelScrollListener;
import com.norvania.yanruyubiz.widget.WheelView;
import com.norvania.yanruyubiz.widget.WheelViewAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 省、市、区三级滚轮选择弹窗（收货地址）。
 * 地区数据是国家行政区划代码表 res/raw/china_area.json："86" 下是各省，省代码下是其市，市代码下是其区县；
 * 代码就是提交给服务端的 provinceId、cityId、zoneId。
 * getInstance 给上下文并载入数据；setId 按三个代码查出名称放在 areaText（"省-市-区"，查不到时为 null）；
 * showPopw 在底部弹出，确定时回调 sureOnClick(省、市、区代码, 省、市、区名称)。
 */
public class SelectAreaWheelPopW {
    /**
     * setId 查到的地区名称，"省-市-区"；查不到为 null
     */
    public String areaText;

    /**
     * Shared by all instances. An unreadable or malformed file leaves an empty object, so every
     * lookup then finds no areas instead of throwing.
     */
    private static JSONObject areas;

    private Context context;
    private PopupWindow popupWindow;
    private WheelView wheelProvince, wheelCity, wheelDistrict;
    private List<Area> provinces = new ArrayList<>();
    private List<Area> cities = new ArrayList<>();
    private List<Area> districts = new ArrayList<>();
    /**
     * Positions used on the next showPopw. They are set by setId and by the sure button, so
     * reopening starts at the last confirmed choice.
     */
    private int provinceIndex, cityIndex, districtIndex;

    public SelectAreaWheelPopW getInstance(Context context) {
        this.context = context;
        loadAreas(context);
        provinces = children("86");
        return this;
    }

    /**
     * Being synchronized with the null check means the file is read at most once, even when calls
     * race. A failed read is not retried, because the empty object is not null.
     */
    private static synchronized void loadAreas(Context context) {
        if (areas != null) {
            return;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.china_area);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            areas = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            areas = new JSONObject();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 某代码下一级的地区，按代码排序
     */
    private List<Area> children(String code) {
        List<Area> list = new ArrayList<>();
        // A code's value is an object mapping child codes to names. A code without one, such as a
        // district, gives an empty list.
        JSONObject object = areas == null ? null : areas.optJSONObject(code);
        if (object == null) {
            return list;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            list.add(new Area(key, object.optString(key)));
        }
        // Sorting by numeric value fixes the wheel order whatever order the keys come in. A
        // non-numeric code sorts last.
        Collections.sort(list, new Comparator<Area>() {
            @Override
            public int compare(Area a, Area b) {
                return Long.compare(toLong(a.code), toLong(b.code));
            }
        });
        return list;
    }

    private static long toLong(String code) {
        try {
            return Long.parseLong(code);
        } catch (NumberFormatException e) {
            // Long.MAX_VALUE sorts such codes last. Cast to int in the sure handler, it becomes
            // -1.
            return Long.MAX_VALUE;
        }
    }

    /**
     * Both codes are trimmed, so " 110000 " matches 110000. A null code or one not found under
     * parent gives null.
     */
    private String name(String parent, String code) {
        if (areas == null || code == null) {
            return null;
        }
        JSONObject object = areas.optJSONObject(parent);
        if (object == null || !object.has(code.trim())) {
            return null;
        }
        return object.optString(code.trim());
    }

    /**
     * 按省、市、区代码查出名称放在 areaText，并让下次弹出时停在这个地区
     */
    public void setId(String provinceId, String cityId, String zoneId) {
        // Cleared first, so a failed lookup leaves null rather than the previous area.
        areaText = null;
        if (provinceId == null || cityId == null) {
            return;
        }
        String provinceName = name("86", provinceId);
        // The city is looked up only under the province just found, so a city code from another
        // province gives null.
        String cityName = provinceName == null ? null : name(provinceId.trim(), cityId);
        if (cityName == null) {
            return;
        }
        String zoneName = name(cityId.trim(), zoneId);
        // All three names are used only when the zone is a child of that city.
        if (zoneName != null) {
            areaText = provinceName + "-" + cityName + "-" + zoneName;
        } else if (children(cityId.trim()).isEmpty()) {
            // 没有下辖区县的市（如香港、澳门的各区）
            areaText = provinceName + "-" + cityName;
        } else {
            // A city that has districts, given an unknown zone code, leaves areaText null and the
            // positions unchanged.
            return;
        }
        // indexOf returns 0 for a code it cannot find. showPopw later clamps the city and district
        // positions to their list sizes.
        provinceIndex = indexOf(provinces, provinceId);
        cityIndex = indexOf(children(provinceId.trim()), cityId);
        districtIndex = Math.max(indexOf(children(cityId.trim()), zoneId), 0);
    }

    private int indexOf(List<Area> list, String code) {
        if (code == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).code.equals(code.trim())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 在底部弹出三级滚轮
     */
    public void showPopw(View v, final SelectAreaWheelPopWOnClick onClick) {
        // Lets showPopw work without an earlier getInstance, taking the anchor view's context.
        if (context == null) {
            getInstance(v.getContext());
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popw_select_area, null);
        wheelProvince = (WheelView) view.findViewById(R.id.wheel_province);
        wheelCity = (WheelView) view.findViewById(R.id.wheel_city);
        wheelDistrict = (WheelView) view.findViewById(R.id.wheel_district);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_area_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_area_sure);

        wheelProvince.setVisibleItems(5);
        wheelCity.setVisibleItems(5);
        wheelDistrict.setVisibleItems(5);
        // The province wheel is filled first because updateCities reads its current item to pick
        // the cities, and updateDistricts in turn reads the city wheel.
        wheelProvince.setViewAdapter(new AreaWheelAdapter(provinces));
        wheelProvince.setCurrentItem(provinceIndex);
        // The saved positions are clamped to their lists, e.g. cityIndex 5 with 3 cities selects
        // the last city, index 2.
        updateCities(cityIndex, districtIndex);
        wheelProvince.addScrollingListener(scrollListener);
        wheelCity.addScrollingListener(scrollListener);
        wheelDistrict.addScrollingListener(scrollListener);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (onClick != null) {
                    onClick.cancleOnClick();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes on every press. With no provinces or cities, nothing is
                // reported.
                popupWindow.dismiss();
                if (provinces.isEmpty() || cities.isEmpty()) {
                    return;
                }
                // The confirmed positions are saved so the next showPopw opens at them.
                provinceIndex = wheelProvince.getCurrentItem();
                cityIndex = wheelCity.getCurrentItem();
                districtIndex = wheelDistrict.getCurrentItem();
                Area province = provinces.get(provinceIndex);
                Area city = cities.get(cityIndex);
                // A city without districts reports zone code 0 and an empty name.
                Area district = districts.isEmpty() ? null : districts.get(districtIndex);
                if (onClick != null) {
                    onClick.sureOnClick((int) toLong(province.code), (int) toLong(city.code),
                            district == null ? 0 : (int) toLong(district.code),
                            province.name, city.name, district == null ? "" : district.name);
                }
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, so a tap outside or the back key
        // dismisses the popup without calling either callback.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Loads the cities of the province now on the wheel and selects city, clamped to the last
     * index or to 0 when the list is empty. It then moves on to the districts. Scrolling the
     * province wheel calls it with 0, 0, so both lower wheels restart at their first entry.
     */
    private void updateCities(int city, int district) {
        int p = wheelProvince.getCurrentItem();
        cities = provinces.isEmpty() ? new ArrayList<Area>() : children(provinces.get(p).code);
        wheelCity.setViewAdapter(new AreaWheelAdapter(cities));
        wheelCity.setCurrentItem(Math.min(city, Math.max(cities.size() - 1, 0)));
        updateDistricts(district);
    }

    private void updateDistricts(int district) {
        int c = wheelCity.getCurrentItem();
        // An empty city list leaves the district wheel empty.
        districts = cities.isEmpty() ? new ArrayList<Area>() : children(cities.get(c).code);
        wheelDistrict.setViewAdapter(new AreaWheelAdapter(districts));
        wheelDistrict.setCurrentItem(Math.min(district, Math.max(districts.size() - 1, 0)));
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Only a finished scroll rebuilds the wheels below. The district wheel has nothing
            // below it.
            if (wheel == wheelProvince) {
                updateCities(0, 0);
            } else if (wheel == wheelCity) {
                updateDistricts(0);
            }
        }
    };

    static class Area {
        String code;
        String name;

        Area(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /**
     * A new adapter is made each time a list is replaced and its list is never changed afterwards,
     * which is why the data observers are ignored.
     */
    class AreaWheelAdapter implements WheelViewAdapter {
        private List<Area> list;

        AreaWheelAdapter(List<Area> list) {
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            if (index < 0 || index >= list.size()) {
                return null;
            }
            // A recycled TextView is reused when one is offered; otherwise createTextView builds
            // one.
            TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
            view.setText(list.get(index).name);
            return view;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
            view.setText("");
            return view;
        }

        private TextView createTextView() {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(0xFF333333);
            view.setSingleLine(true);
            // 8dp converted to pixels for the current screen, e.g. 16 px at density 2.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            view.setPadding(0, pad, 0, pad);
            return view;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }
}
