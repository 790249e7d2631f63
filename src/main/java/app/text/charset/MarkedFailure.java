/*
 * A SnakeYAML marked exception that carries a context and a problem, each with its source
 * position. The four-argument form passes null problem details.
 */
package app.text.charset;

import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.error.MarkedYAMLException;

public class MarkedFailure extends MarkedYAMLException {

    private static final long serialVersionUID = 4782293188600445954L;

    public MarkedFailure(String context, Mark contextMark, String problem, Mark problemMark, String problemDetails) {
        super(context, contextMark, problem, problemMark, problemDetails);
    }

    public MarkedFailure(String context, Mark contextMark, String problem, Mark problemMark) {
        this(context, contextMark, problem, problemMark, null);
    }
}
