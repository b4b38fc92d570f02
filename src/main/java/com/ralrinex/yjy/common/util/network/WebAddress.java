/*
 * Splits a typed address into scheme, host, port and the remaining tail with one regular
 * expression. It fills in defaults for the parts that are missing and rebuilds the text in
 * toString.
 */
package com.ralrinex.yjy.common.util.network;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网址规范化：补全协议（默认 http），协议和主机转小写，路径为空时补 "/"
 * 例：www.Example.com -> http://www.example.com/
 */
public class WebAddress {

    // 协议://主机:端口 路径及其后部分
    private static final Pattern ADDRESS = Pattern.compile(
            "^(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?([^/?#:]*)(?::(\\d+))?(.*)$", Pattern.DOTALL);

    private String scheme = "http";
    private String host = "";
    private String port = "";
    private String path = "/";

    public WebAddress(String address) {
        Matcher m = ADDRESS.matcher(address == null ? "" : address.trim());
        if (m.matches()) {
            if (m.group(1) != null) {
                scheme = m.group(1).toLowerCase(Locale.ROOT);
            }
            host = m.group(2).toLowerCase(Locale.ROOT);
            if (m.group(3) != null) {
                port = m.group(3);
            }
            String rest = m.group(4);
            if (rest.length() > 0) {
                path = rest.charAt(0) == '/' ? rest : "/" + rest;
            }
        }
    }

    @Override
    public String toString() {
        String p = port.length() == 0 ? "" : ":" + port;
        return scheme + "://" + host + p + path;
    }
}
