package com.renlelio.SecureCredential.CoreComponent;

public class SoftMethods {
}
