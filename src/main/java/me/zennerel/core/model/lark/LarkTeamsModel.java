package me.zennerel.core.model.lark;

import me.zennerel.core.model.IModel;

public class LarkTeamsModel implements IModel {
}
