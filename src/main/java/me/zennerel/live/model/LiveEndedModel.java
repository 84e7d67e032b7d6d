package me.zennerel.live.model;

import me.zennerel.core.model.IModel;

public class LiveEndedModel implements IModel {
}
