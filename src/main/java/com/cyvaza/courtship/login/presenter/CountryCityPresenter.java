/*
 * Backs the country and area-code picker screen. The constructor reads a string-array resource
 * through load, shows the sorted list in a RecyclerView through the inner adapter, and wires the
 * side letter bar to scroll the list using positionOf. Tapping a row calls choose, which returns
 * that row's code and name, plus the value given to setSource, to the caller and closes the
 * activity. The countries list is built once in the constructor and is read by the adapter,
 * positionOf and the letter listener.
 */
package com.cyvaza.courtship.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.utils.LGSideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择国家和地区（手机号的区号）。
 * <p>
 * 列表按首字母分组，右侧字母条可快速定位；选中后以 RESULT_OK 返回 extras：
 * "areaCode"（如 "86"）、"countryName"、"login_country_source"（打开本页时带来的来源）。
 */
public class CountryCityPresenter {

    /**
     * Keys under which the chosen country goes back to the caller; LoginDetailsPresenter reads
     * EXTRA_AREA_CODE in its onActivityResult.
     */
    public static final String EXTRA_AREA_CODE = "areaCode";
    public static final String EXTRA_COUNTRY_NAME = "countryName";

    private final Activity activity;

    private final List<Country> countries;

    private final LinearLayoutManager layoutManager;

    /**
     * Returned as the "login_country_source" extra; stays null until setSource is called.
     */
    private String source;

    /**
     * One list entry; letter is the group key used for sorting, for the row headers and for the
     * side-bar lookup.
     */
    public static class Country {
        public final String name;
        public final String code;
        public final String letter;

        Country(String name, String code, String letter) {
            this.name = name;
            this.code = code;
            this.letter = letter;
        }
    }

    public CountryCityPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.countries = load(activity.getResources().getStringArray(R.array.a2_country_list));

        // The sidebar is null-checked below but the list is not, so the layout must contain
        // login_country_list.
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.login_country_list);
        layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new CountryAdapter());

        LGSideBar sideBar = (LGSideBar) rootView.findViewById(R.id.login_country_sidebar);
        TextView letterView = (TextView) rootView.findViewById(R.id.login_country_letter);
        if (sideBar != null) {
            sideBar.setTextView(letterView);
            sideBar.setOnTouchingLetterChangedListener(new LGSideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onLetterChanged(String letter) {
                    // positionOf gives -1 for a letter with no countries, and the list then stays
                    // where it is.
                    int position = positionOf(letter);
                    if (position >= 0) {
                        // Offset 0 puts the group's first row at the top of the list instead of
                        // only scrolling it into view.
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            });
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /** 资源中的每项为 "名称|区号|首字母"，按首字母排序 */
    static List<Country> load(String[] items) {
        List<Country> list = new ArrayList<>();
        for (String item : items) {
            // The pipe is escaped because split takes a regex. Items without exactly three fields
            // are dropped, so "X|1" is skipped.
            String[] parts = item.split("\\|");
            if (parts.length == 3) {
                list.add(new Country(parts[0], parts[1], parts[2]));
            }
        }
        // Collections.sort is stable, so countries with the same letter keep their resource order.
        // The comparison is case-sensitive String order, so "A" < "B" < "a".
        java.util.Collections.sort(list, new java.util.Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.letter.compareTo(b.letter);
            }
        });
        return list;
    }

    /** 首字母为 letter 的第一项的位置，没有时为 -1 */
    public int positionOf(String letter) {
        // Linear scan that returns the first match. Because the list is sorted by letter, this is
        // the top of the group. Matching ignores case, unlike the sort.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).letter.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    void choose(Country country) {
        Intent data = new Intent();
        data.putExtra(EXTRA_AREA_CODE, country.code);
        data.putExtra(EXTRA_COUNTRY_NAME, country.name);
        data.putExtra("login_country_source", source);
        // The result is set before finish so the caller's onActivityResult gets RESULT_OK with
        // these extras.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView letter;
            final TextView name;
            final TextView code;

            Holder(View v) {
                super(v);
                letter = (TextView) v.findViewById(R.id.login_country_item_letter);
                name = (TextView) v.findViewById(R.id.login_country_item_name);
                code = (TextView) v.findViewById(R.id.login_country_item_code);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_login_country_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Country c = countries.get(position);
            // A row shows its letter header only when it starts a group: at position 0, or when
            // its letter differs from the previous row. For letters A, A, B, headers show at rows
            // 0 and 2.
            boolean first = position == 0 || !countries.get(position - 1).letter.equals(c.letter);
            holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
            holder.letter.setText(c.letter);
            holder.name.setText(c.name);
            // The code is shown with a leading plus, so "86" displays as "+86".
            holder.code.setText("+" + c.code);
            // The listener is set again on every bind because recycled holders are reused for
            // other countries.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(c);
                }
            });
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }
    }
}
