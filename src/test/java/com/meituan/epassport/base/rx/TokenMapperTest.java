/*
 * Runs TokenMapper's function once over a response that holds an AccessToken. It checks that the
 * relative lifetimes are rewritten in place as absolute epoch seconds.
 */
package com.meituan.epassport.base.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;

import org.junit.Test;

/**
 * A login answer's token lifetimes become epoch seconds, which getToken's refresh window compares
 * with the clock.
 */
public class TokenMapperTest {

    @Test
    public void lifetimesBecomeEpochSeconds() {
        // Built with an expire lifetime of 7200 and a refresh lifetime of 3600 seconds, counted
        // from now.
        AccessToken token = new AccessToken("access", "refresh", 7200, 3600);
        TokenBaseModel model = new TokenBaseModel();
        model.setAccessToken(token);
        EPassportApiResponse<TokenBaseModel> response = new EPassportApiResponse<>();
        response.setData(model);

        // Reading the clock before and after the call allows for a second boundary. With now at N,
        // refreshIn becomes N+3600 and expireIn N+7200, a difference of 3600.
        long before = System.currentTimeMillis() / 1000;
        EPassportApiResponse<TokenBaseModel> mapped = TokenMapper.<TokenBaseModel>map().call(response);
        long after = System.currentTimeMillis() / 1000;

        // The same response object comes back, because the token inside it was changed in place.
        assertEquals(response, mapped);
        assertTrue(token.getRefreshIn() >= before + 3600 && token.getRefreshIn() <= after + 3600);
        assertEquals(3600, token.getExpireIn() - token.getRefreshIn());
    }
}
