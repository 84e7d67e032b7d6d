package me.zennerel.core.model.user;

import me.zennerel.core.model.IModel;

public class PWTokenModel implements IModel {
    public String token_type;
    public String access_token;
    public String refresh_token;
    public long expires_in;
}
