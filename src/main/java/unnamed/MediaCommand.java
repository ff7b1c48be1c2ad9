package unnamed;

/**
 * Commands of the controlMedia action, by their lower-case name.
 */
public enum MediaCommand {

    PLAY("play"),
    NEXT("next"),
    PREVIOUS("previous"),
    STOP("stop"),
    PAUSE("pause"),
    SHUFFLE("shuffle"),
    REPEAT("repeat"),
    UNDEFINED("undefined");

    public final String commandName;

    MediaCommand(String name) {
        this.commandName = name;
    }

    public String getName() {
        return commandName;
    }

    /**
     * Case is ignored; null or an unknown name gives UNDEFINED.
     */
    public static MediaCommand fromString(String name) {
        for (MediaCommand command : values()) {
            if (command.commandName.equalsIgnoreCase(name)) {
                return command;
            }
        }
        return UNDEFINED;
    }
}
