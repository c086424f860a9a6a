/*
 * Commands checkRoot runs as root, expecting output that starts with "uid=0".
 */
package app.util;

    enum IdCommand {
        ID("id");

        private String value;

        private IdCommand(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
