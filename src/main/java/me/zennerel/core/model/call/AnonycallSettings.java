package me.zennerel.core.model.call;

import me.zennerel.core.model.IModel;

public class AnonycallSettings implements IModel {
}
