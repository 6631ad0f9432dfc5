package com.lorralix.mobsalescp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.widget.EditText;

public class SessionTest extends AppTestBase {

	@Test
	public void knownDeviceOpensLoginWithItsUser() {
		open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		assertEquals("rahul", ((EditText) login.findViewById(R.id.logintext)).getText().toString());
	}

	@Test
	public void loginOpensHomeWithSalespersonName() {
		MasterActivity home = loginOnline();
		assertEquals("Rahul Sharma", ((android.widget.TextView) home.findViewById(R.id.sname)).getText().toString());
	}
}
