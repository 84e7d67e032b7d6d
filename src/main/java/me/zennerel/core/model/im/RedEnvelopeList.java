package me.zennerel.core.model.im;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class RedEnvelopeList implements IModel {
    public List<RedEnvelope> packets = new ArrayList<>();
}
