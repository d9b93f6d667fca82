/*
 * A security result that carries a name and an index as public strings, which the setters also
 * assign. toString joins decoded labels with both values, puts a single quote after each value and
 * ends with a brace.
 */
package app.security.hash.holder;

import app.core.core.base.base.TextDecoder;
import app.security.core.base.security.events.security.SecurityResult;

public class NamedResult implements SecurityResult {

    public String name;
    public String index;

    @Override
    public String toString() {
        return app.core.core.base.base.StringDecoder.decode(new byte[]{}, 165) + name + '\'' +
                TextDecoder.decode(new byte[]{}, 175) + index + '\'' +
                '}';
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

}
