package app.text.charset;

import af.v_2;

public interface TokenScanner {
    v_2 peekToken();

    v_2 getToken();

    boolean checkToken(v_2.a_2... tokens);

    void skipToken();
}
