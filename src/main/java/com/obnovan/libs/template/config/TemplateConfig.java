package com.obnovan.libs.template.config;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.AdapterForFragment;

import com.obnovan.libs.template.model.TemplateItem;

import app.base.AbstractBuilder;
import app.recycler.source.ItemProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets up the adapter of a templated list: each template id is mapped to the view holder class
 * that shows it (the holder's static LAYOUT_ID names its layout), and each row's holder is chosen
 * by the template id of its entry:
 * {@code new TemplateConfig.Builder().with(dataSource).map("item_card_02", Holder02.class)...build().attachTo(fragment)}.
 * An entry whose template id is not mapped gets view type -1.
 */
public final class TemplateConfig {

    private final Object dataSource;

    private final List<String> templateIds;

    private final List<Class> holderClasses;

    private TemplateConfig(Builder builder) {
        this.dataSource = builder.dataSource;
        this.templateIds = new ArrayList<>(builder.holders.keySet());
        this.holderClasses = new ArrayList<>(builder.holders.values());
    }

    public static final class Builder {
        private Object dataSource;
        private final LinkedHashMap<String, Class> holders = new LinkedHashMap<>();

        /** The list cache (or plain list) the rows come from. */
        public Builder with(Object dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder map(String templateId, Class holderClass) {
            if (templateId != null && holderClass != null) {
                holders.put(templateId, holderClass);
            }
            return this;
        }

        /** The same as with, under the name the SDK's list uses. */
        public Builder setDataProvider(Object dataSource) {
            return with(dataSource);
        }

        /** The same as map, under the name the SDK's list uses. */
        public Builder addTemplate(String templateId, Class holderClass) {
            return map(templateId, holderClass);
        }

        public TemplateConfig build() {
            if (dataSource == null) {
                throw new IllegalStateException("TemplateConfig needs a data source (with)");
            }
            return new TemplateConfig(this);
        }
    }

    /** The view type of a template id: its place among the mappings, from 1; -1 when unmapped. */
    public int getViewType(String templateId) {
        int index = templateIds.indexOf(templateId);
        return index < 0 ? -1 : index + 1;
    }

    public AdapterForFragment attachTo(Fragment fragment) {
        AdapterBuilder<AdapterForFragment> builder = AdapterBuilder.create(fragment, createProvider());
        bindAll(builder);
        builder.setDataSource(dataSource);
        return builder.build();
    }

    /** The same as attachTo(fragment), under the name the SDK's list uses. */
    public AdapterForFragment createForFragment(Fragment fragment) {
        return attachTo(fragment);
    }

    public AdapterForActivity attachTo(Activity activity) {
        AdapterBuilder<AdapterForActivity> builder = AdapterBuilder.create(activity, createProvider());
        bindAll(builder);
        builder.setDataSource(dataSource);
        return builder.build();
    }

    private void bindAll(AdapterBuilder<?> builder) {
        for (int i = 0; i < holderClasses.size(); i++) {
            builder.bind(i + 1, holderClasses.get(i));
        }
    }

    private ItemProvider createProvider() {
        return new ItemProvider() {
            @Override
            public Object getItem(int dataPosition) {
                return itemAt(dataPosition);
            }

            @Override
            public int getItemType(int position) {
                Object item = itemAt(position);
                if (item instanceof TemplateItem) {
                    return getViewType(((TemplateItem) item).getTemplateId());
                }
                return -1;
            }
        };
    }

    private Object itemAt(int position) {
        if (position < 0) {
            return null;
        }
        if (dataSource instanceof AbstractBuilder) {
            List items = ((AbstractBuilder) dataSource).getItems();
            return items != null && position < items.size() ? items.get(position) : null;
        }
        if (dataSource instanceof List) {
            List items = (List) dataSource;
            return position < items.size() ? items.get(position) : null;
        }
        try {
            Method getItem = dataSource.getClass().getMethod("getItem", int.class);
            return getItem.invoke(dataSource, position);
        } catch (Exception e) {
            return null;
        }
    }

    /** The template ids mapped so far, with their holder classes, in mapping order. */
    public Map<String, Class> getMappings() {
        LinkedHashMap<String, Class> map = new LinkedHashMap<>();
        for (int i = 0; i < templateIds.size(); i++) {
            map.put(templateIds.get(i), holderClasses.get(i));
        }
        return map;
    }
}
