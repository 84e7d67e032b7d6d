package me.zennerel.core.model;

import java.util.ArrayList;
import java.util.List;

public class QiniuTokensModel implements IModel {
    public String domain;
    public List<Token> tokens = new ArrayList<>();

    public static class Token implements IModel {
        public String key;
        public String token;
    }
}
