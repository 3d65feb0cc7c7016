/*
 * Motion that coasts under friction inside the range; outside it, a spring toward the violated
 * bound plus damping pulls it back.
 */
package com.sonyericsson.motion;

public final class SpringMotion extends MotionBase {
    private float friction;
    private float stiffness;
    private float damping;

    public final void setLowFriction() {
        this.friction = 2.0f;
    }

    @Override
    protected final void step(final int deltaTimeMs) {
        final float dt = deltaTimeMs / 1000.0f;
        final float overflow = getOverflow();
        float acceleration;
        if (overflow != 0.0f) {
            acceleration = stiffness * overflow - damping * velocity;
        } else {
            acceleration = -friction * velocity;
        }
        // Position uses constant-acceleration kinematics with the old velocity, so velocity must
        // update after it.
        position += velocity * dt + 0.5f * acceleration * dt * dt;
        velocity  = velocity + acceleration * dt;
    }

    public final void setCriticalDamping() {
        this.stiffness = 50.0f;
        // 2·sqrt(50) ≈ 14.14 is critical damping for unit mass, so the return to range does not
        // oscillate.
        this.damping = 2 * (float) Math.sqrt(stiffness);
    }
}
