/*
 * Command-line tool: main builds it from the arguments and runs it, while its prepare and runBody
 * steps do nothing.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.compiler.Tool;
import weblogic.utils.compiler.ToolFailureException;
import weblogic.xml.schema.binding.BindingException;

public class beanproc extends Tool {
	private static final boolean debug = true;

	public beanproc(String[] args) {
		super(args);
	}

	public void prepare() {}

	public void runBody()
	throws ToolFailureException, BindingException
	{}
		

	public static void main(String[] args) throws Exception {
		new beanproc(args).run();
	}
}
