/*
 * Commands isToolboxAvailable runs, checking whether the output begins with "Toolbox".
 */
package app.util;

enum ToolboxCommand {
        TOOLBOX("toolbox");

        private String value;

        private ToolboxCommand(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
