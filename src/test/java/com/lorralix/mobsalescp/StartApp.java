package com.lorralix.mobsalescp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

/**
 * The start, not a test: `mvn test -Dtest=StartApp` (see README). Starts the server replacement,
 * plays the device, launches MainActivity, lets its tasks run, saves a screenshot of each screen it
 * reaches under target/screens/ and prints the screen it ends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws IOException {
		System.out.println("server replacement at " + CommunicatorClass.link);
		// setup() takes the activity through create, start and resume.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		screenshot(main, "1-MainActivity");
		LoginActivity login = next(LoginActivity.class);
		screenshot(login, "2-LoginActivity");
		TextView user = (TextView) login.findViewById(R.id.logintext);
		System.out.println("Screen: LoginActivity, user name: " + user.getText());
	}

	static void screenshot(Activity activity, String name) throws IOException {
		settle();
		View root = activity.getWindow().getDecorView();
		// createBitmap throws for a zero width or height, which a view not yet laid out can have.
		// The size is therefore at least 1 by 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		// Real pixels come only from the class-level native graphics mode.
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot target/screens/" + name + ".png");
	}
}
