/* Stand-in for the task-framework class of this name, which no package registry serves:
 * written for this project from its callers, with only the members they use. */
package uk.ac.starlink.task;

/**
 * A named task parameter whose value is a string.
 */
public class Parameter {

    private String name_;
    private String usage_ = "<value>";
    private String prompt_;
    private String default_;
    private String[] description_ = new String[ 0 ];
    private boolean nullPermitted_;

    public Parameter( String name ) {
        name_ = name;
    }

    public String getName() {
        return name_;
    }

    public void setName( String name ) {
        name_ = name;
    }

    public String getUsage() {
        return usage_;
    }

    public void setUsage( String usage ) {
        usage_ = usage;
    }

    public String getPrompt() {
        return prompt_;
    }

    public void setPrompt( String prompt ) {
        prompt_ = prompt;
    }

    public String getDefault() {
        return default_;
    }

    public void setDefault( String dflt ) {
        default_ = dflt;
    }

    public void setDescription( String[] lines ) {
        description_ = lines;
    }

    public boolean isNullPermitted() {
        return nullPermitted_;
    }

    public void setNullPermitted( boolean permitted ) {
        nullPermitted_ = permitted;
    }

    /**
     * Returns the value of this parameter in an environment:
     * the last value given, or null if none is given and null is permitted.
     *
     * @param  env  environment
     * @return  value
     * @throws  ParameterValueException  if there is no value and
     *          null is not permitted
     */
    public String stringValue( Environment env ) throws TaskException {
        String[] values = env.getValues( this );
        String value = values.length > 0 ? values[ values.length - 1 ] : null;
        if ( ( value == null || value.trim().length() == 0 ) &&
             ! nullPermitted_ ) {
            throw new ParameterValueException( this, "No value given", null );
        }
        return value;
    }

    public String toString() {
        return name_;
    }
}
