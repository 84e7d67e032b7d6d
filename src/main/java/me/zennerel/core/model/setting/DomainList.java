package me.zennerel.core.model.setting;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class DomainList implements IModel {
    public List<String> httpServers = new ArrayList<>();
    public List<String> tcpServers = new ArrayList<>();
    public List<String> rootIPBackup = new ArrayList<>();
}
