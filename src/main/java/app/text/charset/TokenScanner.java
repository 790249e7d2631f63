/*
 * Peek, take, test and skip operations over a stream of SnakeYAML tokens.
 */
package app.text.charset;

import org.yaml.snakeyaml.tokens.Token;

public interface TokenScanner {
    Token peekToken();

    Token getToken();

    boolean checkToken(Token.ID... tokens);

    void skipToken();
}
