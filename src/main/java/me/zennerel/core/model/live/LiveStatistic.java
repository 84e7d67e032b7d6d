package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveStatistic implements IModel {
}
