package me.zennerel.core.model.setting;

import me.zennerel.core.model.IModel;

public class NotificationSettings implements IModel {
}
