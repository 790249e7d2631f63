package app.text.charset;

import org.yaml.snakeyaml.error.a_2;
import org.yaml.snakeyaml.error.b_2;

public class MarkedFailure extends b_2 {

    private static final long serialVersionUID = 4782293188600445954L;

    public MarkedFailure(String context, a_2 contextMark, String problem, a_2 problemMark, String problemDetails) {
        super(context, contextMark, problem, problemMark, problemDetails);
    }

    public MarkedFailure(String context, a_2 contextMark, String problem, a_2 problemMark) {
        this(context, contextMark, problem, problemMark, null);
    }
}
