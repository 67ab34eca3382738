/*
 * Mutable pair of double coordinates with value equality; clone builds its copy through the copy
 * constructor.
 */
package mws.photography.stylishnamemaker.sticker.util;

import java.io.Serializable;

public class Vector2D implements Serializable
{

    public double x;
    public double y;

    public Vector2D()
    {
        this(0.0, 0.0);
    }

    public Vector2D(final double value)
    {
        this(value, value);
    }

    public Vector2D(final double x, final double y)
    {
        this.x = x;
        this.y = y;
    }

    public Vector2D(final Vector2D other)
    {
        this.x = other.x;
        this.y = other.y;
    }

    @Override
    public Object clone()
    {
        return new Vector2D(this);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if(!(obj instanceof Vector2D))
        {
            return false;
        }
        
        final Vector2D other = (Vector2D) obj;
        return other.x == this.x && other.y == this.y;
    }

    @Override
    public int hashCode()
    {
        // The hash truncates the coordinate sum, so (1.5, 2.7) gives 4. Equal vectors always share
        // a hash, and (1,2) and (2,1) collide.
        return (int) (x + y);
    }

    @Override
    public String toString()
    {
        return new StringBuffer("[Vector2D").append(" x:").append(x)
                .append(" y:").append(y).append("]").toString();
    }
}
