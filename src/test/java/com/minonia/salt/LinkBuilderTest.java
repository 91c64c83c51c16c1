package com.minonia.salt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bridato.syncdrive.android.model.salt.AudioLinkItem;
import com.bridato.syncdrive.android.model.salt.ImageLinkItem;
import com.minonia.salt.util.Log;

import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import saltconfig.SaltConfigurable;

/**
 * Cloud media links: a song streams from its content token's audio rendition on the media server, with
 * the session token and feature code as query parameters; a photo opens from its thumbnail link; an item
 * without a content token, or a server without a base address, has no link.
 */
public class LinkBuilderTest {

    private final LinkBuilder links = new LinkBuilder((Log) Proxy.newProxyInstance(Log.class.getClassLoader(),
            new Class<?>[] {Log.class}, (proxy, method, args) -> 0));

    private static SaltConfigurable server(String baseUrl) {
        return new SaltConfigurable() {
            @Override public String getAccept() { return "image/*"; }
            @Override public String getApplicationIdentifier() { return "app"; }
            @Override public String getBaseUrl() { return baseUrl; }
            @Override public String getClientIdentifier() { return "client"; }
            @Override public String getClientPlatform() { return "android"; }
            @Override public String getUserAgent() { return "agent"; }
        };
    }

    private static Set<String> query(String url) {
        return new TreeSet<>(Set.of(url.substring(url.indexOf('?') + 1).split("&")));
    }

    @Test
    public void mediaLinksNameTheContentOnTheMediaServer() {
        SaltConfigurable server = server("https://media.example/salt");
        String song = new AudioLinkItem("tok1", 0, 0, links, server).getOriginalResourceLinkWithAccessToken("sess", "FC1");
        assertEquals("https://media.example/salt/alternate/tok1/audio", song.substring(0, song.indexOf('?')));
        assertEquals(Set.of("NWB=sess", "Feature-Code=FC1"), query(song));

        assertEquals("https://media.example/salt/thumbnail/tok2",
                new ImageLinkItem("tok2", 640, 480, links, server).getOriginalResourceLink("sess"));

        assertNull(new ImageLinkItem("", 640, 480, links, server).getOriginalResourceLink("sess"));
        assertNull(new ImageLinkItem("tok2", 640, 480, links, server("")).getOriginalResourceLink("sess"));
    }
}
