package me.zennerel.live.adapter

/** The followed-rooms and label-rooms grids are the same room grid as the newcomer page. */
typealias LiveFocusListAdapter = live.chat.adapter.LiveCoupleAdapter
typealias LiveLabelListAdapter = live.chat.adapter.LiveCoupleAdapter
typealias LiveLabelTitleAdapter = app.main.live.adapter.LiveCategoryAdapter
